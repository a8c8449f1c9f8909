/*
 * Connects PostImgDynamicActivity to its layout. The constructor finds each view by id in source
 * and stores it in the matching field of target. The cancel, send, loading overlay and root views
 * get listeners that forward clicks to target.onClick. unbind undoes all of this, and a second
 * call throws because target is already null.
 */
package com.dalretec.rabbitapp.module.dynamic;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.chat.muliao.R;

/**
 * Desc 发布动态
 */
public class PostImgDynamicActivity_ViewBinding implements Unbinder {
    public PostImgDynamicActivity target;

    /**
     * Kept so unbind can detach the click listeners; the root view has no field on the target.
     */
    public View tvCancelView;
    public View tvSendView;
    public View loadingView;
    public View rootView;

    @UiThread
    public PostImgDynamicActivity_ViewBinding(final PostImgDynamicActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method in the error Butter Knife raises when the id
        // is missing from the layout.
        target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        tvCancelView = view;
        // DebouncingOnClickListener filters rapid repeats before the activity's own DoubleUtils
        // check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
        target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.image_rl_loading, "field 'image_rl_loading' and method 'onClick'");
        target.image_rl_loading = Utils.castView(view, R.id.image_rl_loading, "field 'image_rl_loading'", RelativeLayout.class);
        loadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The root layout is bound only as a click target, which the activity uses to hide the
        // keyboard.
        view = Utils.findRequiredView(source, R.id.rlRoot, "method 'onClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PostImgDynamicActivity target = this.target;
        // Each binding can be cleared once; target is nulled first, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and removing the listeners below drops the references between the
        // activity and its views.
        target.rv_pic = null;
        target.et_content = null;
        target.tv_cancel = null;
        target.tv_send = null;
        target.image_rl_loading = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        loadingView.setOnClickListener(null);
        loadingView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
