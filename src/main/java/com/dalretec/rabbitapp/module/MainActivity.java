package com.dalretec.rabbitapp.module;

import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * The main screen, launched at start. HomeFragment asks it to refresh through
 * {@link #refreshMain()} and flags a refresh for the next resume with {@link #setNeedRefresh(boolean)}.
 */
public class MainActivity extends BaseActivity {

    public boolean needRefresh;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        setTitle(R.string.app_name);
    }

    @Override
    public void initDo() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshMain();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void refreshMain() {
    }
}
