/*
 * Creates a club room and then loads that room's details for the ErrorMessageView. createClub
 * sends a create request and, on success, passes the returned roomid to loadClubInfo, which
 * fetches the room info and gives it to the view as JSON. Both request chains run on the io
 * scheduler, deliver on the main thread and are registered through addSubscribe. Every failure in
 * either chain goes to the view's onTipMsg.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import android.text.TextUtils;

import JalviVel.ErrorMessageView;
import base.BasePresenter;

import com.dalretec.modellib.data.model.club.ClubCreateInfo;
import com.dalretec.modellib.data.model.club.ClubInitInfo;

import app.data.ClubRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permission.JsonUtil;
import subscriber.ApiSubscriber;

public class ClubRoomPresenter extends BasePresenter<ErrorMessageView> {
    public ClubRoomPresenter(ErrorMessageView baseView) {
        super(baseView);
    }

    public void createClub(String rid, String sid) {
        // TextUtils.isEmpty treats null and "" alike. Either one picks createClub, and sid is
        // not sent.
        addSubscribe((TextUtils.isEmpty(sid) ? ClubRepository.createClub(rid)
                : ClubRepository.createClubWithImage(rid, sid)).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<ClubCreateInfo>() {
                    @Override
                    public void onSafeNext(ClubCreateInfo info) {
                        super.onSafeNext(info);
                        // A null create result stops the flow with an empty tip message, and no
                        // info fetch is made.
                        if (info != null) {
                            // A successful create starts a second request, so the view receives
                            // the room info only after two round trips.
                            loadClubInfo(info.roomid);
                        } else {
                            mView.onTipMsg("");
                        }
                    }

                    @Override
                    public void onError(final String errorMsg) {
                        super.onError(errorMsg);
                        mView.onTipMsg(errorMsg);
                    }
                }));
    }

    /**
     * Public and final, so it can also be called directly with a known room id, without creating a
     * club first.
     */
    public final void loadClubInfo(final String roomId) {
        addSubscribe(ClubRepository.
                fetchClubInfo(roomId).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<ClubInitInfo>() {
                    @Override
                    public void onSafeNext(ClubInitInfo info) {
                        super.onSafeNext(info);
                        // A null result still produces a payload: a fresh ClubInitInfo that
                        // carries only the room id.
                        if (info == null) {
                            info = new ClubInitInfo();
                        }

                        // The argument always overwrites whatever room id the server returned, so
                        // the JSON always matches the requested room.
                        info.roomId = roomId;
                        // The serialized info, not an error text, is what the view receives
                        // through showErrorMessage.
                        mView.showErrorMessage(JsonUtil.toJson(info));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.onTipMsg(errorMsg);
                    }
                }));
    }
}
