/*
 * Shows a tappable banner for the latest chat message while inMain is true and hides it after
 * SHOW_TIME milliseconds. addNewMessage fills the views and restarts the timer; resetData, reached
 * from the timer or a tap, clears info and hides the banner. Only one message is held at a time,
 * and a newer one replaces it.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.chat.muliao.R;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.RecentInfo;

import image.ImageLoader;

/**
 * 首页顶部的新消息弹窗：只在首页可见时显示最近一条单聊消息，几秒后收起，点击进入聊天
 */
public class PopNewMsgView extends FrameLayout {

    public static final long SHOW_TIME = 3000;

    /**
     * 首页可见并且在前台时为true
     */
    public boolean inMain;
    /**
     * The message on display; null once reset, so a tap after that opens nothing.
     */
    public RecentInfo info;
    public View content;
    public TextView tvNick;
    public TextView tvUnread;
    public ImageView ivAvatar;

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            resetData();
        }
    };

    public PopNewMsgView(Context context) {
        this(context, null);
    }

    public PopNewMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pop_new_msg, this);
        content = findViewById(R.id.ll_pop_msg);
        tvNick = findViewById(R.id.tv_pop_nick);
        tvUnread = findViewById(R.id.tv_pop_unread);
        ivAvatar = findViewById(R.id.iv_pop_avatar);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's one-to-one chat when a message is held, then hides the banner
                // either way.
                if (info != null) {
                    NimUIKit.startP2PSession(getContext(), info.accountId);
                }
                resetData();
            }
        });
    }

    public void addNewMessage(RecentInfo info) {
        // Messages arriving while inMain is false are dropped, not queued.
        if (!inMain) {
            return;
        }
        this.info = info;
        tvNick.setText(info.nick);
        ImageLoader.loadAvatar(info.avatar, ivAvatar);
        tvUnread.setText(getContext().getString(R.string.pop_new_msg_count, info.unreadCount));
        content.setVisibility(VISIBLE);
        // Cancelling first gives each new message the full 3 seconds.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    /**
     * 收起弹窗并清掉当前消息
     */
    public void resetData() {
        info = null;
        removeCallbacks(hideRunnable);
        content.setVisibility(GONE);
    }
}
