/*
 * A MediaController that also holds a cover ImageView as its first child. setCover loads a picture
 * URL into that view, and release only hides the controller.
 */
package com.dalretec.rabbitapp.module.dynamic.wxplayer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.MediaController;

import image.ImageLoader;

/**
 * 动态视频的控制条, 带一张封面
 */
public class WxMediaController extends MediaController {
    public ImageView coverView;

    public WxMediaController(Context context) {
        super(context);
        coverView = new ImageView(context);
        // Index 0 puts the cover first in drawing order, behind the controller's own controls.
        addView(coverView, 0);
    }

    public void setCover(String picUrl) {
        ImageLoader.loadImage(picUrl, coverView);
    }

    public void release() {
        hide();
    }
}
