package com.netease.nimlib.sdk.msg.model;

// Stand-in for the NetEase NIM SDK per-message options.

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
