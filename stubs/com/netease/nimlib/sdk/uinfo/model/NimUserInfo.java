/*
 * The SDK declares NimUserInfo as an interface extending UserInfo.
 */
package com.netease.nimlib.sdk.uinfo.model;

// Stand-in for the NetEase NIM SDK user profile held by UserService.
public class NimUserInfo implements UserInfo {
    public String account;
    public String name;
    public String avatar;

    public NimUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
