package com.dalretec.rabbitapp.module;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.chat.muliao.R;

/**
 * The main screen, launched at start. HomeFragment asks it to refresh through
 * {@link #refreshMain()} and flags a refresh for the next resume with {@link #setNeedRefresh(boolean)}.
 */
public class MainActivity extends AppCompatActivity {

    public boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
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
