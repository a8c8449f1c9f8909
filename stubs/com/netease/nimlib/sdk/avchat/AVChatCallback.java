package com.netease.nimlib.sdk.avchat;

// Stand-in for the NetEase NIM AVChat request callback.
public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
