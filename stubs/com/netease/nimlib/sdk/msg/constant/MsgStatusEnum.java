package com.netease.nimlib.sdk.msg.constant;

// Stand-in for the NetEase NIM SDK message states.
public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
