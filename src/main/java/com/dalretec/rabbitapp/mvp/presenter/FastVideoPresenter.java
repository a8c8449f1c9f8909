/*
 * Sends the reply to a fast video invite for a channel and reports the outcome to the view. The
 * request runs on io and reports on the main thread, and only while the view is attached.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.ClubSettingView;

import java.util.Map;

import app.data.ApiRepository;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.ApiSubscriber;

/**
 * 速配邀请的答复：status "1" 接受，"2" 拒绝，"3" 未接听（超时）。
 * Success gives the view the room the server returned (showSettingName), failure its message (showSettingTip).
 */
public class FastVideoPresenter extends BasePresenter<ClubSettingView> {

    public FastVideoPresenter(ClubSettingView view) {
        super(view);
    }

    public void updateStatus(String channelid, String status) {
        // The action name is fixed to "video_joinroom_invite"; the status string is sent exactly
        // as the caller gives it.
        addSubscribe(ApiRepository.dealFastVideo(channelid, "video_joinroom_invite", status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(Map<String, String> map) {
                        // If the reply has no "room_name" key, the view receives null.
                        if (mView != null) mView.showSettingName(map.get("room_name"));
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.showSettingTip(msg);
                    }
                }));
    }
}
