/*
 * Holds what the new-message pop-up shows for one sender: avatar, nickname and unread count, plus
 * the account used to open that chat.
 */
package com.netease.nim.uikit.business.uinfo;

/**
 * 新消息弹窗的一条：发送人的头像、昵称、未读数和账号
 */
public class RecentInfo {

    public String avatar;
    public String nick;
    public int unreadCount;
    public String accountId;

    public RecentInfo(String avatar, String nick, int unreadCount, String accountId) {
        this.avatar = avatar;
        this.nick = nick;
        this.unreadCount = unreadCount;
        this.accountId = accountId;
    }
}
