package com.netease.nim.demo.avchat;

// Stand-in for the NetEase NIM demo AVChatProfile: whether a call screen is under way.
public class AVChatProfile {
    public static final AVChatProfile INSTANCE = new AVChatProfile();
    public boolean isAVChatting;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }
}
