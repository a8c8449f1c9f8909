/*
 * Shows the account balance and gift list. initView wraps the window's decor view in
 * AccountGiftsView, which finds tv_gold and rv_list in activity_my_account. initDo then creates
 * AccountPresenter on that view and asks it to load both.
 */
package com.dalretec.rabbitapp.module.mine;

import com.dalretec.rabbitapp.mvp.presenter.AccountPresenter;
import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * 我的账户：余额和礼物列表
 */
public class MyAccountActivity extends BaseActivity {

    public AccountPresenter presenter;
    public AccountGiftsView accountView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.account_title);
        accountView = new AccountGiftsView(getWindow().getDecorView());
    }

    @Override
    public void initDo() {
        presenter = new AccountPresenter(accountView);
        presenter.loadGiftsAndAccount("chat", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
