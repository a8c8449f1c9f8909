/*
 * Callbacks from the gift panel: a gift was sent, the panel closed, and the amount spent.
 */
package com.netease.nim.uikit.rabbit;

import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;

/**
 * 礼物面板回调：送出礼物、面板关闭、本次花费
 */
public interface GiftShopListener {

    void onSendGiftMsg(GiftChatMsg msg);

    void onGiftDismiss(GiftChatMsg msg);

    int getSpend();
}
