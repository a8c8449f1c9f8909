/*
 * Loads the gift shop list and the user's account together and hands both to an AccountView.
 * Zipping the two requests means the view gets the account and the gifts in one step, and a
 * failure in either shows up as a single tip message.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import subscriber.ApiSubscriber;
import base.BasePresenter;
import app.data.AccountRepository;
import data.GiftRepository;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import JalviVel.AccountView;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;

import java.util.List;

public class AccountPresenter extends BasePresenter<AccountView> {

    public AccountPresenter(AccountView accountView) {
        super(accountView);
    }

    public void loadGiftsAndAccount(String chat, String room) {
        // Zip waits for one item from each source and pairs them. The scheduler calls chained here
        // apply only to the account source.
        addSubscribe(Observable.zip(GiftRepository.loadGifts(chat, room), AccountRepository.fetchAccount().toObservable()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiFunction<List<GiftShopInfo>, MyAccount, Boolean>() {
                    @Override
                    public Boolean apply(List<GiftShopInfo> giftShopInfos, MyAccount accountTotal) throws Exception {
                        // The view may have been detached by the time both results arrive. The
                        // returned true is not read by the subscriber below, which overrides only
                        // onError.
                        if (mView == null) return true;
                        mView.showAccount(accountTotal);
                        mView.showGifts(giftShopInfos);
                        return true;
                    }
                })
                .subscribeWith(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onError(String msg) {
                        // The base handler runs first; the message is shown only if a view is
                        // still attached.
                        super.onError(msg);
                        if (mView == null) return;
                        mView.onTipMsg(msg);
                    }
                }));
    }

}
