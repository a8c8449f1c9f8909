package com.netease.nimlib.sdk.msg;

// Stand-in for the NetEase NIM SDK MsgService: an in-process message store. sendMessage records
// an outgoing message; receiveMessage / receiveCustomNotification (stand-in entries, used by tests
// and by in-process senders) deliver an incoming one to the observers registered with
// MsgServiceObserve. Recent contacts count the unread received messages of each session.

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public final List<IMMessage> messages = new ArrayList<>();
    public final Map<String, RecentContact> recentContacts = new LinkedHashMap<>();

    public static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    public void sendMessage(IMMessage message, boolean resend) {
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        if (!resend || !messages.contains(message)) {
            store(message);
        }
        MsgServiceObserve.notify(observe().msgStatusObservers, message);
    }

    /** Stores a message in the local history without sending it. */
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            MsgServiceObserve.notify(observe().msgStatusObservers, message);
        }
    }

    /** Stand-in entry: a message arrives from its sender and goes to the receive observers. */
    public void receiveMessage(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        store(message);
        List<IMMessage> batch = new ArrayList<>();
        batch.add(message);
        MsgServiceObserve.notify(observe().receiveMessageObservers, batch);
    }

    /** Stand-in entry: a custom notification arrives and goes to its observers. */
    public void receiveCustomNotification(CustomNotification notification) {
        MsgServiceObserve.notify(observe().customNotificationObservers, notification);
    }

    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recentContacts.get(key(contactId, sessionType));
    }

    /** The session's messages, oldest first. */
    public List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                list.add(message);
            }
        }
        return list;
    }

    private void store(IMMessage message) {
        if (message.getConfig() == null || message.getConfig().enableHistory) {
            messages.add(message);
        }
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact contact = recentContacts.get(key);
        if (contact == null) {
            contact = new RecentContact(message.getSessionId(), message.getSessionType());
            recentContacts.put(key, contact);
        }
        contact.lastMessage = message;
        if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read
                && (message.getConfig() == null || message.getConfig().enableUnreadCount)) {
            contact.unreadCount++;
        }
        notifyRecent(contact);
    }

    private void notifyRecent(RecentContact contact) {
        List<RecentContact> changed = new ArrayList<>();
        changed.add(contact);
        MsgServiceObserve.notify(observe().recentContactObservers, changed);
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "/" + contactId;
    }
}
