package com.netease.nim.uikit.rabbit.custommsg.msg;

/**
 * 礼物消息
 */
public class GiftChatMsg extends BaseCustomMsg {
    public GiftChatMsg() {
        super("gift");
    }
}
