package com.netease.nimlib.sdk.uinfo.model;

// Stand-in for the NetEase NIM SDK user profile.
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
