/*
 * The SDK's RecentContact is an interface; this stub is a class with public fields and no
 * getContactId.
 */
package com.netease.nimlib.sdk.msg.model;

// Stand-in for the NetEase NIM SDK recent contact: a session's last message and unread count.

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    public String contactId;
    public SessionTypeEnum sessionType;
    public int unreadCount;
    public IMMessage lastMessage;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getFromAccount() {
        return lastMessage == null ? null : lastMessage.getFromAccount();
    }

    public String getContent() {
        return lastMessage == null ? null : lastMessage.getContent();
    }

    public MsgAttachment getAttachment() {
        return lastMessage == null ? null : lastMessage.getAttachment();
    }

    public long getTime() {
        return lastMessage == null ? 0 : lastMessage.getTime();
    }
}
