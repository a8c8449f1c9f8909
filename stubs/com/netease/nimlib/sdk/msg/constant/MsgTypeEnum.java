package com.netease.nimlib.sdk.msg.constant;

// Stand-in for the NetEase NIM SDK message kinds.
public enum MsgTypeEnum {
    text, custom
}
