/*
 * Shows the avatars of a live room's hosts in a fixed row of five image views. setHeads hides
 * every slot, then fills and shows one slot per user in list order. Users beyond the fifth are
 * left out, and unused slots stay invisible but keep their space.
 */
package com.dalretec.rabbitapp.module.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindViews;

import cn.chat.muliao.R;

import com.pingan.baselibs.base.BaseFrameView;
import com.dalretec.modellib.data.model.live.LiveListHostInfo;

import image.ImageLoader;
import image.CircleBorderTransform;

import java.util.List;

public class LiveListRoomUserView extends BaseFrameView {
    public LiveListRoomUserView(@NonNull Context context) {
        super(context);
    }

    public LiveListRoomUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveListRoomUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewId() {
        return R.layout.view_live_list_seat_info;
    }

    @BindViews({R.id.iv_head1, R.id.iv_head2, R.id.iv_head3, R.id.iv_head4, R.id.iv_head5})
    public List<ImageView> heads;

    public void setHeads(List<LiveListHostInfo> users) {
        // A null or empty list returns before the reset, so the avatars from the previous call
        // stay on screen.
        if (users == null || users.isEmpty()) {
            return;
        }

        for (int i = 0; i < heads.size(); i++) {
            heads.get(i).setVisibility(INVISIBLE);
        }

        // Stops at the shorter list: with three users, slots 0 to 2 are filled and slots 3 and 4
        // stay invisible; with seven users, only the first five appear.
        for (int i = 0; i < users.size() && i < heads.size(); i++) {
            LiveListHostInfo user = users.get(i);
            // A missing user or avatar still takes its slot and shows the empty-seat drawable.
            if (user == null || TextUtils.isEmpty(user.avatar)) {
                ImageLoader.loadDrawable(R.drawable.ic_live_list_seat_none, heads.get(i));
            } else {
                ImageLoader.loadTransformed(user.avatar, heads.get(i),
                        new CircleBorderTransform(getContext(), 1, ContextCompat.getColor(getContext(), R.color.white)));
            }
            heads.get(i).setVisibility(VISIBLE);
        }
    }
}
