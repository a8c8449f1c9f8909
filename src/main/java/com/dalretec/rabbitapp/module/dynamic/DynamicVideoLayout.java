/*
 * Wraps a WxPlayer with a play-icon overlay and a WxMediaController so a single video can be shown
 * inside an Activity. setVideo loads a clip and starts it. Tapping the video pauses it and shows
 * the icon, tapping the icon resumes playback, and togglePlay does one or the other depending on
 * isPlaying. The hosting screen must forward onResume, onPause and onDestroy; onDestroy releases
 * both the player and the controller.
 */
package com.dalretec.rabbitapp.module.dynamic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.dalretec.rabbitapp.module.dynamic.wxplayer.WxMediaController;
import com.dalretec.rabbitapp.module.dynamic.wxplayer.WxPlayer;

public class DynamicVideoLayout extends FrameLayout {

    @BindView(R.id.videoView)
    public WxPlayer videoView;
    @BindView(R.id.iv_play)
    public ImageView iv_play;
    public WxMediaController mMediaController;
    public Activity mActivity;

    public DynamicVideoLayout(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_dynamic_video, this);
        // Inflating with a root attaches the layout and returns the root itself, so both arguments
        // are this view and the bound fields are filled on it.
        ButterKnife.bind(inflate, this);
        initMediaController();
    }

    public void onResume() {
        if (videoView != null) {
            videoView.play();
        }
    }

    public void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }
        if (mMediaController != null) {
            mMediaController.release();
        }
    }

    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void setVideo(String coverUrl, String url) {
        // The icon is hidden because the clip starts playing at the end of this method.
        iv_play.setVisibility(GONE);
        if (videoView != null) {
            //设置视频播放资源之前，重置上一次的资源
            videoView.release();
        }
        mMediaController.setCover(coverUrl);
        videoView.setVideoPath(url);
        videoView.play();
    }

    @OnClick({R.id.videoView, R.id.iv_play})
    public void onClick(View view) {
        // Both views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.videoView:
                if (videoView != null) {
                    videoView.pause();
                    iv_play.setVisibility(VISIBLE);
                }
                break;
            case R.id.iv_play:
                if (videoView != null) {
                    videoView.play();
                    iv_play.setVisibility(GONE);
                }
                break;
        }
    }

    public void togglePlay() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            iv_play.setVisibility(VISIBLE);
        } else {
            videoView.play();
            iv_play.setVisibility(GONE);
        }
    }

    /**
     * Needs videoView to be bound already, so it can only run after ButterKnife.bind in the
     * constructor.
     */
    public final void initMediaController() {
        mMediaController = new WxMediaController(mActivity);
        videoView.setMediaController(mMediaController);
    }

}
