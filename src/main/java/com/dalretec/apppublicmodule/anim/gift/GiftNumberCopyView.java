/*
 * Shows a count such as "x3" and reports its timing through ChangeListener. updateNumber sets the
 * text and restarts a timer of durTime that ends in onChangeEnd. hide schedules the host to be
 * hidden after five times durTime, followed by onDismiss. show cancels a pending hide, so calling
 * show before that delay runs out keeps the host visible. Both timers are posted on this view.
 */
package com.dalretec.apppublicmodule.anim.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.chat.muliao.R;

/**
 * "x N" 数字: updateNumber 显示新数字, durTime 后通知 onChangeEnd; hide 在 durTime 后隐藏宿主并通知 onDismiss
 */
public class GiftNumberCopyView extends LinearLayout {
    public LinearLayout.LayoutParams mLayoutParams;
    public int durTime;
    public int changeType;
    public ChangeListener changeListener;
    public TextView numText;
    public View host;
    public Runnable changeEnd = new Runnable() {
        @Override
        public void run() {
            if (changeListener != null) changeListener.onChangeEnd();
        }
    };
    public Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (host != null) host.setVisibility(GONE);
            if (changeListener != null) changeListener.onDismiss();
        }
    };

    public GiftNumberCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numText = new TextView(context);
        numText.setTextColor(getResources().getColor(R.color.blog_accent));
        addView(numText);
    }

    public void setmLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        // The text's minimum height follows the height of the given params; the params object
        // itself is only stored.
        numText.setMinHeight(layoutParams.height);
    }

    public void setDurTime(int durTime) {
        this.durTime = durTime;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void show(View host) {
        this.host = host;
        // Cancels any pending dismiss, so an older hide cannot hide the host after this fresh
        // show.
        removeCallbacks(dismiss);
        host.setVisibility(VISIBLE);
    }

    public void hide(View host) {
        this.host = host;
        // With durTime 300 the delay is 1500 ms. An earlier dismiss is not removed here, so two
        // hide calls queue two dismiss runs.
        postDelayed(dismiss, durTime * 5);
    }

    public void updateNumber(int from, int to) {
        numText.setText("x" + to);
        // Removing the pending callback first means a quick series of updates yields a single
        // onChangeEnd, durTime after the last update.
        removeCallbacks(changeEnd);
        postDelayed(changeEnd, durTime);
    }

    public interface ChangeListener {
        void onChangeEnd();

        void onDismiss();
    }
}
