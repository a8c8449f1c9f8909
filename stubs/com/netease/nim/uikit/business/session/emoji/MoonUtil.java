package com.netease.nim.uikit.business.session.emoji;

// Stand-in for the NetEase NIM UIKit emoticon text helper. The stand-in picker types plain
// Unicode emoji, so text needs no image spans: it is shown as it is.

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
