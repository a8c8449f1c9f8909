package com.netease.nimlib.sdk.avchat.model;

// Stand-in for the NetEase NIM AVChat video frame handed to a frame filter.
public class AVChatVideoFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
}
