/*
 * Shows an empty screen with a back button and the fish game title; getContentView hands
 * BaseActivity a bare FrameLayout, so the layout id 0 is never inflated.
 */
package com.dalretec.rabbitapp.web;

import android.view.View;
import android.widget.FrameLayout;

import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * 捕鱼游戏
 */
public class FishActivity extends BaseActivity {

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
        setTitle(R.string.fish_game_title);
    }

    @Override
    public void initDo() {
    }
}
