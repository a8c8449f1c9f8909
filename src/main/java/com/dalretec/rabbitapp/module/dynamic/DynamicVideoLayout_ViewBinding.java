/*
 * Binds DynamicVideoLayout's player and play icon from the inflated view and routes clicks on both
 * to its onClick. Each clicked view is kept in a field so unbind can detach its listener. unbind
 * also nulls the target's fields and throws if it is called twice.
 */
package com.dalretec.rabbitapp.module.dynamic;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.chat.muliao.R;

import com.dalretec.rabbitapp.module.dynamic.wxplayer.WxPlayer;

public class DynamicVideoLayout_ViewBinding implements Unbinder {
    public DynamicVideoLayout target;

    public View videoViewView;
    public View ivPlayView;

    @UiThread
    public DynamicVideoLayout_ViewBinding(DynamicVideoLayout target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing. Casting is a separate step so the error text can
        // name both the field and the onClick method bound to it.
        view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onClick'");
        target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", WxPlayer.class);
        videoViewView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the
        // rest to the target's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicVideoLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.iv_play = null;

        // The anonymous listeners hold the target, so removing them stops the views from referring
        // to it after unbind.
        videoViewView.setOnClickListener(null);
        videoViewView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
    }
}
