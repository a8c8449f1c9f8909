package com.netease.nimlib.sdk.msg.attachment;

// Stand-in for the NetEase NIM SDK custom attachment. The in-process IM hands the object itself
// to the receiver; toJson is its wire form.

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
