/*
 * Binds a balance label and a gift list found under a given root view, and implements AccountView
 * so a presenter can fill both. Any screen whose layout has tv_gold and rv_list can use it.
 * Messages become toasts.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;

import java.util.List;

import JalviVel.AccountView;
import cn.chat.muliao.R;
import permission.ErrorToaster;

/**
 * 余额和礼物列表（activity_my_account 里的 tv_gold、rv_list），我的账户和礼物面板共用
 */
public class AccountGiftsView implements AccountView {

    public TextView tvGold;
    public BaseQuickAdapter<GiftShopInfo, BaseViewHolder> adapter;

    /**
     * root must contain tv_gold and rv_list. The list is set up once here and the adapter is bound
     * to it.
     */
    public AccountGiftsView(View root) {
        tvGold = root.findViewById(R.id.tv_gold);
        RecyclerView rvList = root.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        adapter = new BaseQuickAdapter<GiftShopInfo, BaseViewHolder>(R.layout.item_mine_text_row) {
            @Override
            protected void convert(BaseViewHolder helper, GiftShopInfo item) {
                // Each row shows one gift, formatted from its name and price by the gift_price
                // string.
                helper.setText(R.id.tv_title, mContext.getString(R.string.gift_price, item.name, item.price));
            }
        };
        adapter.bindToRecyclerView(rvList);
    }

    @Override
    public void showAccount(MyAccount account) {
        tvGold.setText(tvGold.getContext().getString(R.string.account_gold, account.gold));
    }

    @Override
    public void showGifts(List<GiftShopInfo> giftList) {
        // Replaces the whole list rather than appending to it.
        adapter.setNewData(giftList);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }
}
