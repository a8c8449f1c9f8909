package com.netease.nim.uikit.api.model.session;

// Stand-in for the NetEase NIM UIKit chat-screen customization. The app's gift-button field
// (onSendGiftButtonClickListener) joins it with the gift types that it takes.

import android.content.Context;

import com.dalretec.modellib.data.model.MsgUserInfo;
import com.netease.nim.uikit.rabbit.GiftShopListener;
import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
    /** Opens the gift shop for a user (set by the app's gift feature; null: no gift shop). */
    public transient OnSendGiftButtonClickListener onSendGiftButtonClickListener;

    public interface OnSendGiftButtonClickListener {
        void onClick(Context context, String userid, GiftChatMsg giftMsg, MsgUserInfo userInfo, GiftShopListener listener);
    }
}
