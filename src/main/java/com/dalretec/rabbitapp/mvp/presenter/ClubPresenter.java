/*
 * Drives a club-application screen: each method starts a RemoteApi request, registers the
 * subscription through addSubscribe from BasePresenter, and routes the outcome to the
 * ClubApplyView held in mView. Failures from either request reach the view as text through
 * onTipMsg.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.avclub.ClubInviteOptionInfo;
import com.dalretec.modellib.data.model.club.ClubApplyResult;

import base.BasePresenter;
import JalviVel.ClubApplyView;
import app.data.RemoteApi;
import subscriber.ApiSubscriber;

public class ClubPresenter extends BasePresenter<ClubApplyView> {

    public ClubPresenter(ClubApplyView view) {
        super(view);
    }

    /**
     * On success the returned ClubInviteOptionInfo is not read; the view simply gets back the
     * caller's uid and applyType, so any successful response lets the apply flow continue.
     */
    public void checkClubInvite(String clubId, final String uid, final int applyType) {
        addSubscribe(RemoteApi.checkInviteOption(clubId, uid)
                .subscribeWith(new ApiSubscriber<ClubInviteOptionInfo>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.onTipMsg(errorMsg);
                    }

                    @Override
                    public void onSafeNext(ClubInviteOptionInfo data) {
                        super.onSafeNext(data);
                        mView.showApplyResult(uid,applyType);
                    }
                }));
    }

    public void loadClubApplyList(String uid) {
        addSubscribe(RemoteApi.fetchApplyList(uid)
                .subscribeWith(new ApiSubscriber<ClubApplyResult>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.onTipMsg(errorMsg);
                    }

                    @Override
                    public void onSafeNext(ClubApplyResult data) {
                        super.onSafeNext(data);
                        // A null result or a null applyInfoList produces no view call at all, so
                        // the view keeps whatever list it already shows.
                        if (data != null && data.applyInfoList != null) {
                            mView.showApplyList(data.applyInfoList);
                        }
                    }
                }));
    }
}
