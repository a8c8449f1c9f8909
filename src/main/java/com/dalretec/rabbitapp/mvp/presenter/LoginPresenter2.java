/*
 * Handles sign-in for a TPUserView in three flows: a device-info fetch gated on a stored consent
 * flag, third-party login, and fast login by device id. Both login paths share one shape. An
 * AuthRepository call yields a LoginInfo, and flatMap either stops there (setinfo equal to 1, and
 * the view is told at once) or chains ApiRepository.fetchAndCacheUser for the login's user id,
 * whose UserInfo setinfo then goes to showTpUser. An error from any step reaches one error
 * consumer. The view is checked for null before every call.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.TPUserView;

import response.ApiResult;
import subscriber.ApiSubscriber;
import auth.AuthRepository;
import base.BasePresenter;
import app.data.ApiRepository;
import app.data.InitRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.TPUserInfo;
import com.dalretec.modellib.data.model.UserInfo;

import java.net.ConnectException;

/**
 * <pre>
 *     desc   : 登陆
 * </pre>
 */
public class LoginPresenter2 extends BasePresenter<TPUserView> {

    public LoginPresenter2(TPUserView view) {
        super(view);
    }


    // 协议
    public void checkAgreement() {
        // The fetch runs only when the AGREE_AGREEMENT preference is true; if it was never stored,
        // the default false applies and the method returns without calling the view at all.
        if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.AGREE_AGREEMENT, false)) {
            addSubscribe(InitRepository.fetchDeviceInfo().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ApiSubscriber<ApiResult>() {
                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.onTipMsg(msg);
                    }
                }

                @Override
                public void onSafeNext(ApiResult result) {
                    if (mView != null) {
                        mView.onTpLoaded();
                    }
                }
            }));
        }
    }


    //登陆
    public void login(final TPUserInfo tpUser, String openId, String unionId, String nickName, String headUrl, int sex, String channel, String accessToken) {

        // No schedulers are set in this chain, so the flatMap function and both consumers run on
        // the thread that the AuthRepository stream emits on.
        addSubscribe(AuthRepository.thirdPartyLogin(accessToken, openId, unionId, nickName, headUrl, sex, channel)
                .flatMap(new Function<LoginInfo, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(LoginInfo loginInfo) throws Exception {

                        // Returning an empty Observable completes the chain without emitting, so
                        // the UserInfo consumer below never runs for a null LoginInfo.
                        if (loginInfo == null) {
                            return Observable.empty();
                        } else {

                            // A setinfo of 1 is reported to the view straight from the LoginInfo,
                            // and the user fetch is skipped. Any other value, e.g. 0, goes on to
                            // fetchAndCacheUser with the login's userid, and the view later gets
                            // the fetched user's own setinfo instead.
                            if (loginInfo.realmGet$setinfo() == 1) {
                                if (mView != null) {
                                    mView.showTpUser(loginInfo.realmGet$setinfo(), tpUser);
                                }
                                return Observable.empty();
                            } else {
                                return ApiRepository.fetchAndCacheUser(loginInfo.realmGet$userid()).toObservable();
                            }
                        }
                    }
                }).subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        if (mView != null) {
                            if (userInfo != null) {
                                // The caller's tpUser is passed through unchanged on both
                                // branches, so the view always receives the profile the login was
                                // started with.
                                mView.showTpUser(userInfo.realmGet$setinfo(), tpUser);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            // A ConnectException gets a fixed Chinese timeout message. For any
                            // other throwable, getMessage() is shown as is, and it can be null.
                            if (throwable instanceof ConnectException) {
                                mView.onTipMsg("连接超时");
                            } else {
                                mView.onTipMsg(throwable.getMessage());
                            }
                        }
                    }
                }));
    }


    //快速登陆
    public void fastLogin(String deviceid, String accessToken) {
        addSubscribe(AuthRepository.fastLogin(deviceid, accessToken)
                .flatMap(new Function<LoginInfo, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(LoginInfo loginInfo) throws Exception {
                        if (loginInfo == null) {
                            return Observable.empty();
                        } else {
                            // The mobile number is stored under LOGIN_BY_FAST before the setinfo
                            // branch, so it is saved even when the user fetch is skipped.
                            PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.LOGIN_BY_FAST, loginInfo.realmGet$mobile());
                            if (loginInfo.realmGet$setinfo() == 1) {
                                if (mView != null) {
                                    // Fast login has no third-party profile, so null is passed
                                    // where login passes tpUser.
                                    mView.showTpUser(loginInfo.realmGet$setinfo(), null);
                                }
                                return Observable.empty();
                            } else {
                                return ApiRepository.fetchAndCacheUser(loginInfo.realmGet$userid()).toObservable();
                            }
                        }
                    }
                }).subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        if (mView != null) {
                            if (userInfo != null) {
                                mView.showTpUser(userInfo.realmGet$setinfo(), null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            // Same error mapping as in login: fixed text for ConnectException, the
                            // raw message otherwise.
                            if (throwable instanceof ConnectException) {
                                mView.onTipMsg("连接超时");
                            } else {
                                mView.onTipMsg(throwable.getMessage());
                            }
                        }
                    }
                }));
    }


}
