/*
 * A VideoView whose play and release map to start and stopPlayback.
 */
package com.dalretec.rabbitapp.module.dynamic.wxplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 动态视频的播放器: 系统 VideoView 加上 play/release
 */
public class WxPlayer extends VideoView {

    public WxPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        start();
    }

    public void release() {
        // stopPlayback frees the media player, so a video source has to be set again before play
        // can show anything.
        stopPlayback();
    }
}
