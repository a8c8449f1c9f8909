package com.netease.nimlib.sdk.avchat.model;

// Stand-in for the NetEase NIM AVChat call record: the call id, the peer and the call type.

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public class AVChatData implements Serializable {
    public long chatId;
    public String account;
    public AVChatType chatType;
    public String extra;

    public AVChatData(long chatId, String account, AVChatType chatType, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }
}
