package com.netease.nimlib.sdk.avchat.model;

// Stand-in for the NetEase NIM AVChat call event (here: the peer hung up).
public class AVChatCommonEvent {
    public long chatId;
    public String account;

    public AVChatCommonEvent(long chatId, String account) {
        this.chatId = chatId;
        this.account = account;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }
}
