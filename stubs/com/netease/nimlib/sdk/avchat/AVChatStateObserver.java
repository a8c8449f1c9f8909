package com.netease.nimlib.sdk.avchat;

// Stand-in for the NetEase NIM AVChat state callbacks of a running call.

import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public interface AVChatStateObserver {
    void onCallEstablished();

    void onDisconnectServer(int code);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onNetworkQuality(String account, int quality);
}
