/*
 * Requests SMS codes and logs in by phone with either a code or a password. A successful login is
 * saved through AuthRepository, then reduced to a single setinfo flag. The flag comes from the
 * login reply when it is already 1, otherwise from the freshly fetched user. The view gets the
 * flag on the main thread, and any failure along the chain ends in onTipMsg.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.VerifyView;

import response.ApiResult;
import subscriber.ApiSubscriber;
import app.data.ApiRepository;
import auth.AuthRepository;
import base.BasePresenter;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.pingan.baselibs.utils.PropertiesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录: 验证码 (type "1") 或密码 (type "2").
 * Success with setinfo == 1 goes to showVerifyError (profile setup), otherwise the user is fetched
 * and cached, then onVerifyStart (main).
 */
public class LoginPresenter extends BasePresenter<VerifyView> {

    /**
     * Any type other than TYPE_PWD, null included, takes the verification-code login.
     */
    public static final String TYPE_CODE = "1";
    public static final String TYPE_PWD = "2";

    public LoginPresenter(VerifyView view) {
        super(view);
    }

    public void getCode(String phone) {
        // The first argument 2 is passed to the repository as the code type; success only tells
        // the view the code was sent.
        addSubscribe(ApiRepository.requestCodeByType(2, phone).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onSafeNext(ApiResult result) {
                        if (mView != null) {
                            mView.getCodeSuccess();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) {
                            mView.onTipMsg(msg);
                        }
                    }
                }));
    }

    public void login(String phone, String text, String type) {
        // The stored login token goes with either login call.
        String deviceToken = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.USER_LOGIN_TOKEN, "");
        // A password login sends phone, an empty second argument and the password; a code login
        // sends phone and code.
        Single<LoginInfo> call = TYPE_PWD.equals(type)
                ? ApiRepository.loginByUserId(phone, "", text, deviceToken)
                : ApiRepository.loginByVerifyCode(phone, text, deviceToken);
        // saveLogin runs before flatMap, so the login is stored even if the user fetch that
        // follows fails.
        addSubscribe(call.doOnSuccess(AuthRepository.saveLogin()).toObservable()
                .flatMap(new Function<LoginInfo, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(LoginInfo loginInfo) throws Exception {
                        // A login reply with setinfo 1 skips the user fetch. For example, a reply
                        // with setinfo 0 makes the chain fetch and cache the user; if that user's
                        // setinfo is 1, the view still gets showVerifyError(null).
                        if (loginInfo.realmGet$setinfo() == 1) {
                            return Observable.just(1);
                        }
                        // The fetched UserInfo is cached by the repository and only its setinfo
                        // value moves on down the chain.
                        return ApiRepository.fetchAndCacheUser(loginInfo.realmGet$userid())
                                .map(new Function<UserInfo, Integer>() {
                                    @Override
                                    public Integer apply(UserInfo userInfo) throws Exception {
                                        return userInfo.realmGet$setinfo();
                                    }
                                }).toObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<Integer>() {
                    @Override
                    public void onSafeNext(Integer setinfo) {
                        if (mView == null) {
                            return;
                        }
                        // setinfo is unboxed here; 1 leads to showVerifyError(null) and any other
                        // value to onVerifyStart.
                        if (setinfo == 1) {
                            mView.showVerifyError(null);
                        } else {
                            mView.onVerifyStart();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) {
                            mView.onTipMsg(msg);
                        }
                    }
                }));
    }
}
