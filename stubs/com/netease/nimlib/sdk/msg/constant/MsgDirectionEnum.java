package com.netease.nimlib.sdk.msg.constant;

// Stand-in for the NetEase NIM SDK message directions.
public enum MsgDirectionEnum {
    Out, In
}
