/*
 * Fetches one red packet's detail by id and shows it or its error on the view. The request runs on
 * io and delivers on the main thread.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.RedPacketDetailResult;

import JalviVel.RedPacketDetailView;
import app.data.ApiRepository;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.ApiSubscriber;

/**
 * 红包详情
 */
public class RedPacketDetailPresenter extends BasePresenter<RedPacketDetailView> {

    public RedPacketDetailPresenter(RedPacketDetailView view) {
        super(view);
    }

    public void loadDetail(String id) {
        // The second argument is the current time in whole seconds, as a string; for example
        // 12345678 ms becomes "12345".
        addSubscribe(ApiRepository.fetchRedPacketDetail(id, String.valueOf(System.currentTimeMillis() / 1000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<RedPacketDetailResult>() {
                    @Override
                    public void onSafeNext(RedPacketDetailResult result) {
                        if (mView != null) mView.showRedPacketDetail(result);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onTipMsg(msg);
                    }
                }));
    }
}
