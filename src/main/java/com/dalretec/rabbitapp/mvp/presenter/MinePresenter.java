/*
 * Loads the data shown on the user's own profile page and passes it to a MineView. Each request
 * runs on the io scheduler, is observed on the Android main thread and is registered through
 * addSubscribe. loadUserInfo chains into loadUserExtInfo, so one call to it yields a
 * showUserExtInfo callback once both requests succeed; the UserInfo it receives is never handed to
 * the view.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.MineMenuEntity;
import com.dalretec.modellib.data.model.UserExtInfo;
import com.dalretec.modellib.data.model.UserInfo;

import base.BasePresenter;
import JalviVel.MineView;
import app.data.ApiRepository;
import app.data.InitRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.ApiSubscriber;
import permission.ErrorToaster;

public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(MineView view) {
        super(view);
    }

    public void loadMineMenu() {
        // Errors are toasted here rather than sent to the view.
        addSubscribe(InitRepository.fetchMineMenu()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<MineMenuEntity>() {
            @Override
            public void onError(String errorMsg) {
                ErrorToaster.show(errorMsg);
            }

            @Override
            public void onSafeNext(MineMenuEntity data) {
                mView.showMineMenu(data);
            }
        }));
    }

    public void loadUserExtInfo() {
        addSubscribe(ApiRepository.fetchUserExtInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ApiSubscriber<UserExtInfo>() {
            @Override
            public void onError(String errorMsg) {
                // Failure only delegates to the super implementation; no view method is called.
                super.onError(errorMsg);
            }

            @Override
            public void onNext(UserExtInfo userExtInfo) {
                super.onNext(userExtInfo);
                mView.showUserExtInfo(userExtInfo);
            }
        }));
    }

    public void loadUserInfo(String userId) {
        addSubscribe(ApiRepository.fetchAndCacheUser(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<UserInfo>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }

                    @Override
                    public void onNext(UserInfo o) {
                        super.onNext(o);
                        // A successful user fetch starts a second request; the UserInfo value goes
                        // no further than the super call.
                        loadUserExtInfo();
                    }
                }));
    }
}
