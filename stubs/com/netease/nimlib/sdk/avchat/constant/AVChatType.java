package com.netease.nimlib.sdk.avchat.constant;

// Stand-in for the NetEase NIM AVChat call types.
public enum AVChatType {
    UNKNOWN(-1), AUDIO(1), VIDEO(2);

    public final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
