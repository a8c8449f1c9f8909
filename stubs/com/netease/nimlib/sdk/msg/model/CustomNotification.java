package com.netease.nimlib.sdk.msg.model;

// Stand-in for the NetEase NIM SDK custom notification: a JSON content sent outside the message
// history.

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    /**
     * The SDK sets these through setSessionId and setSessionType; this stub has only public
     * fields.
     */
    public String sessionId;
    public SessionTypeEnum sessionType;
    public String fromAccount;
    public String content;
    public long time = System.currentTimeMillis();

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }
}
