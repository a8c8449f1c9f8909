/*
 * Collects LiveListRoomUserView's five head image views into its heads list and clears that list
 * on unbind, which throws if it is called a second time.
 */
package com.dalretec.rabbitapp.module.dynamic;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class LiveListRoomUserView_ViewBinding implements Unbinder {

    public LiveListRoomUserView target;

    @UiThread
    public LiveListRoomUserView_ViewBinding(LiveListRoomUserView target, View source) {
        this.target = target;


        // Each lookup is required and throws when its id is missing, so the list holds five views
        // in order iv_head1 to iv_head5. setHeads hands out users in this same order.
        target.heads = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_head1, "field 'heads'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_head2, "field 'heads'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_head3, "field 'heads'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_head4, "field 'heads'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_head5, "field 'heads'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveListRoomUserView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heads = null;
    }
}
