/*
 * Fetches the upgrade configuration from InitRepository on the IO scheduler and hands it to an
 * UpgradeView on the main thread. On failure it shows the error text through onTipMsg.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.UpgradeView;

import subscriber.ApiSubscriber;
import base.BasePresenter;
import app.data.InitRepository;
import com.dalretec.modellib.data.model.InitConfig_Upgrade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpgradePresenter extends BasePresenter<UpgradeView> {

    public UpgradePresenter(UpgradeView view) {
        super(view);
    }

    public void checkUpgrade() {
        // The subscription is registered through addSubscribe, and the fetched InitConfig_Upgrade
        // goes to showUpgradeInfo as received.
        addSubscribe(InitRepository.fetchUpgradeConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribeWith(new ApiSubscriber<InitConfig_Upgrade>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                mView.onTipMsg(msg);
            }

            @Override
            public void onSafeNext(InitConfig_Upgrade upgrade) {
                super.onSafeNext(upgrade);
                mView.showUpgradeInfo(upgrade);
            }
        }));

    }

}
