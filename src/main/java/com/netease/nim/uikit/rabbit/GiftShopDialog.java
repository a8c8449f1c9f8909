/*
 * Bottom panel that lists gifts and balance through AccountGiftsView and AccountPresenter and
 * sends a chosen gift to the chat partner as a custom IM message. register installs a click
 * handler on the one-to-one session customization that opens this dialog with the partner's id,
 * the gift message passed in and a GiftShopListener. Each tap sends and reports the gift at once;
 * on dismiss the listener receives the last gift sent, or the passed-in one if none was sent.
 */
package com.netease.nim.uikit.rabbit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretec.modellib.data.model.MsgUserInfo;
import com.dalretec.rabbitapp.module.mine.AccountGiftsView;
import com.dalretec.rabbitapp.mvp.presenter.AccountPresenter;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pingan.baselibs.base.BaseDialogFragment;

import cn.chat.muliao.R;

/**
 * 礼物面板：余额和礼物列表，点一个礼物就通过 IM 送给对方
 */
public class GiftShopDialog extends BaseDialogFragment {

    public String userid;
    public GiftChatMsg giftMsg;
    public GiftShopListener listener;
    public AccountPresenter presenter;
    public AccountGiftsView accountView;

    /** 单聊的礼物按钮打开礼物面板 */
    public static void register() {
        SessionHelper.getP2pCustomization().onSendGiftButtonClickListener = new SessionCustomization.OnSendGiftButtonClickListener() {
            @Override
            public void onClick(Context context, String userid, GiftChatMsg giftMsg, MsgUserInfo userInfo, GiftShopListener listener) {
                GiftShopDialog dialog = new GiftShopDialog();
                dialog.userid = userid;
                dialog.giftMsg = giftMsg;
                dialog.listener = listener;
                // The context must be a FragmentActivity or the cast fails; the fields are set
                // before show, so they are in place when the view is created.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "gift_shop");
            }
        };
    }

    @Override
    public int getLayoutID() {
        // Reuses the account screen's layout for the panel content.
        return R.layout.activity_my_account;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void init() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AccountGiftsView is built from the finished view here; init() is left empty.
        accountView = new AccountGiftsView(view);
        accountView.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // Every tap builds a new message, so giftMsg always holds the most recent gift
                // sent.
                giftMsg = new GiftChatMsg();
                giftMsg.gift = accountView.adapter.getItem(position);
                NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(userid, SessionTypeEnum.P2P, giftMsg), false);
                listener.onSendGiftMsg(giftMsg);
            }
        });
        // The partner's id is the user loaded for, so the list and balance match this chat.
        presenter = new AccountPresenter(accountView);
        // 单聊的房间即对方的 id
        presenter.loadGiftsAndAccount("chat", userid);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The opener must always pass a listener; it gets the latest giftMsg here.
        listener.onGiftDismiss(giftMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter together with the view so late load results don't reach destroyed
        // views.
        presenter.detachView();
    }
}
