package com.netease.nim.uikit.business.session.emoji;

// Stand-in for the NetEase NIM UIKit emoticon picker: a row of emoji keys and a delete key that
// report to the listener. Emoji are plain Unicode text here (no emoticon art).

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {
    public static final String DEL = "/DEL";
    public static final String[] EMOJI = {"😀", "😂", "😍", "😘", "😭", "😡", "👍", "🌹", DEL};

    public IEmoticonSelectedListener listener;
    public boolean withSticker;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The flag is only stored: show never reads it, so no sticker tabs appear and
     * onStickerSelected is never called, unlike the UIKit picker.
     */
    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (getChildCount() > 0) return;
        for (final String key : EMOJI) {
            TextView keyView = new TextView(getContext());
            keyView.setText(DEL.equals(key) ? "⌫" : key);
            keyView.setTextSize(24);
            keyView.setPadding(12, 12, 12, 12);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmoticonPickerView.this.listener != null) {
                        EmoticonPickerView.this.listener.onEmojiSelected(key);
                    }
                }
            });
            addView(keyView);
        }
    }
}
