/*
 * Binds MineFragment's five view fields from a source view and clears them on unbind. The
 * constructor looks up each id through Utils.findRequiredViewAsType, which expects the view to be
 * present with the stated type. unbind nulls every field and the stored target, and a second
 * unbind throws IllegalStateException.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.chat.muliao.R;

public class MineFragment_ViewBinding implements Unbinder {
    public MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
        target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
        target.tv_user_ext = Utils.findRequiredViewAsType(source, R.id.tv_user_ext, "field 'tv_user_ext'", TextView.class);
        target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a repeated call
        // fails instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iv_avatar = null;
        target.tv_nick = null;
        target.tv_user_id = null;
        target.tv_user_ext = null;
        target.ll_menu = null;
    }
}
