/*
 * Gift attachment with cmd "gift"; the sent GiftShopInfo is serialized alongside.
 */
package com.netease.nim.uikit.rabbit.custommsg.msg;

import com.dalretec.modellib.data.model.gift.GiftShopInfo;

/**
 * 礼物消息
 */
public class GiftChatMsg extends BaseCustomMsg {
    /** 送出的礼物 */
    public GiftShopInfo gift;

    public GiftChatMsg() {
        super("gift");
    }
}
