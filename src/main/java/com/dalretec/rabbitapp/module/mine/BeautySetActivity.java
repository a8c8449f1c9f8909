/*
 * Opens a titled page with a back button and an empty FrameLayout as its content; getContentViewId
 * returns 0 because getContentView supplies the view.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.View;
import android.widget.FrameLayout;

import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * 美颜设置
 */
public class BeautySetActivity extends BaseActivity {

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
        setTitle(R.string.beauty_set_title);
    }

    @Override
    public void initDo() {
    }
}
