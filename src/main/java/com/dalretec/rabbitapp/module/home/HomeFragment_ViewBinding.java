/*
 * Connects HomeFragment's annotated view fields to the inflated layout and sends clicks on seven
 * views to its onViewClicked through debouncing listeners. The constructor looks up each required
 * view and fails with the quoted description when one is missing or has the wrong type. It also
 * keeps its own reference to every clickable view. unbind reverses this: it nulls the fragment's
 * fields, detaches each click listener and drops the kept references, and it may run only once.
 */
package com.dalretec.rabbitapp.module.home;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.chat.muliao.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.common.ui.dialog.PopNewMsgView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null target marks the bindings as already released.
     */
    public HomeFragment target;

    /**
     * Kept so unbind can detach the click listeners after the fragment's fields are nulled.
     */
    public View videoSettingView;
    public View alertSettingView;
    public View videoVerifyTipView;
    public View searchView;
    public View failTipsView;
    public View dragView;
    public View rankView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_video_setting, "field 'rl_video_setting' and method 'onViewClicked'");
        target.rl_video_setting = Utils.castView(view, R.id.rl_video_setting, "field 'rl_video_setting'", RelativeLayout.class);
        videoSettingView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession before
        // passing the view to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alert_setting, "field 'rl_alert_setting' and method 'onViewClicked'");
        target.rl_alert_setting = Utils.castView(view, R.id.rl_alert_setting, "field 'rl_alert_setting'", RelativeLayout.class);
        alertSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_video_verify_tip, "field 'layoutVideoVerifyTip' and method 'onViewClicked'");
        target.layoutVideoVerifyTip = view;
        videoVerifyTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = view;
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fail_tips, "field 'tv_fail_tips' and method 'onViewClicked'");
        target.tv_fail_tips = view;
        failTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_drag_iv, "field 'action_drag_iv' and method 'onViewClicked'");
        target.action_drag_iv = view;
        dragView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pop_msg_view = Utils.findRequiredViewAsType(source, R.id.pop_msg_view, "field 'pop_msg_view'", PopNewMsgView.class);
        // btn_rank is bound for its click only. The fragment has no field for it, so rankView is
        // the binding's only reference to it.
        view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onViewClicked'");
        rankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.rl_video_setting = null;
        target.rl_alert_setting = null;
        target.tabLayout = null;
        target.layoutVideoVerifyTip = null;
        target.btnSearch = null;
        target.tv_fail_tips = null;
        target.action_drag_iv = null;
        target.pop_msg_view = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // holding on to it.
        videoSettingView.setOnClickListener(null);
        videoSettingView = null;
        alertSettingView.setOnClickListener(null);
        alertSettingView = null;
        videoVerifyTipView.setOnClickListener(null);
        videoVerifyTipView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        failTipsView.setOnClickListener(null);
        failTipsView = null;
        dragView.setOnClickListener(null);
        dragView = null;
        rankView.setOnClickListener(null);
        rankView = null;
    }
}
