/*
 * Base for the app's custom IM attachments: toJson serializes the whole object, cmd included, with
 * fastjson, and subclasses fix cmd in their constructor.
 */
package com.netease.nim.uikit.rabbit.custommsg.msg;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息基类：cmd 区分消息种类，内容以 JSON 传递
 */
public class BaseCustomMsg implements MsgAttachment {
    public String cmd;

    public BaseCustomMsg(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; every public field of a subclass ends up in the JSON.
        return JSON.toJSONString(this);
    }
}
