package com.dalretec.rabbitapp.module.mine;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;
import com.dalretec.rabbitapp.mvp.presenter.AccountPresenter;
import com.pingan.baselibs.base.BaseActivity;

import java.util.List;

import JalviVel.AccountView;
import cn.chat.muliao.R;
import permission.ErrorToaster;

/**
 * 我的账户：余额和礼物列表
 */
public class MyAccountActivity extends BaseActivity implements AccountView {

    public AccountPresenter presenter;
    public TextView tvGold;
    public BaseQuickAdapter<GiftShopInfo, BaseViewHolder> adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.account_title);
        tvGold = findViewById(R.id.tv_gold);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<GiftShopInfo, BaseViewHolder>(R.layout.item_i9_text_row) {
            @Override
            protected void convert(BaseViewHolder helper, GiftShopInfo item) {
                helper.setText(R.id.tv_title, getString(R.string.gift_price, item.name, item.price));
            }
        };
        adapter.bindToRecyclerView(rvList);
    }

    @Override
    public void initDo() {
        presenter = new AccountPresenter(this);
        presenter.loadGiftsAndAccount("chat", null);
    }

    @Override
    public void showAccount(MyAccount account) {
        tvGold.setText(getString(R.string.account_gold, account.gold));
    }

    @Override
    public void showGifts(List<GiftShopInfo> giftList) {
        adapter.setNewData(giftList);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
