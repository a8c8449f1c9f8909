/*
 * Shows the VIP center screen as a back button and a title. Its content is an empty FrameLayout
 * built in code, and getContentViewId returns 0.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.View;
import android.widget.FrameLayout;

import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * VIP中心
 */
public class VipCenterActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public View getContentView() {
        return new FrameLayout(this);
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.vip_center_title);
    }

    @Override
    public void initDo() {
    }
}
