/*
 * Large centered text layer, transparent until showGiftAnim shows a gift name fully opaque and
 * fades it out.
 */
package com.netease.nim.uikit.rabbit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;

/**
 * 全屏礼物动画层：送出礼物后在中间显示礼物名，再淡出。
 */
public class GlobalAnimView extends AppCompatTextView {

    public GlobalAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFF5A623);
        setTextSize(28);
        setAlpha(0f);
    }

    public void showGiftAnim(GiftChatMsg msg) {
        setText(msg.gift.name);
        // Cancelling first lets a new gift restart the fade; the text stays 1.5 seconds, then
        // fades over 0.5 seconds.
        animate().cancel();
        setAlpha(1f);
        animate().alpha(0f).setStartDelay(1500).setDuration(500).start();
    }
}
