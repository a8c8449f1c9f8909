/*
 * Places a focus marker centered on a touch point and swaps its image as focus starts, succeeds or
 * fails; one shared hideTask hides it again.
 */
package com.dalretec.record.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.chat.muliao.R;

/**
 * 对焦框：在触摸点显示，对焦成功/失败换图，1 秒后隐藏。
 */
public class FocusImageView extends AppCompatImageView {
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void startFocus(Point point) {
        // Drops any pending hide so a quick second touch isn't hidden early; with no focus result
        // the marker hides after 3 seconds.
        removeCallbacks(hideTask);
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setImageResource(R.drawable.record_focus_focusing);
        setVisibility(VISIBLE);
        postDelayed(hideTask, 3000);
    }

    public void onFocusSuccess() {
        setImageResource(R.drawable.record_focus_focused);
        // Replaces the start timer, so the result image stays up for exactly 1 second.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 1000);
    }

    public void onFocusFailed() {
        setImageResource(R.drawable.record_focus_failed);
        removeCallbacks(hideTask);
        postDelayed(hideTask, 1000);
    }
}
