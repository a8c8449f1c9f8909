/*
 * Runs a login request from ApiRepository and saves the returned LoginInfo through
 * ApiRepository.saveLoginInfo as a side step. It then turns the Single into an Observable that
 * works on io and delivers on the main thread. Both login paths use saveLogin, and doOnSuccess
 * runs before subscribers see the result, so the login is already stored when they receive it.
 */
package auth;

import app.data.ApiRepository;

import com.dalretec.modellib.data.model.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方登录与本机号码快速登录. Both save the LoginInfo (UserCache) and deliver on the main thread.
 */
public class AuthRepository {

    public static Observable<LoginInfo> thirdPartyLogin(String accessToken, String openId, String unionId,
                                                        String nickName, String headUrl, int sex, String channel) {
        // The argument order differs from this method's own: channel moves to second place, and
        // sex comes before headUrl.
        return ApiRepository.thirdPartyLogin(accessToken, channel, openId, unionId, nickName, sex, headUrl)
                .doOnSuccess(saveLogin())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginInfo> fastLogin(String deviceid, String accessToken) {
        return ApiRepository.loginWithToken(accessToken, deviceid)
                .doOnSuccess(saveLogin())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Consumer<LoginInfo> saveLogin() {
        return new Consumer<LoginInfo>() {
            @Override
            public void accept(LoginInfo loginInfo) throws Exception {
                // If saving throws, the stream fails, so the subscriber gets an error instead of
                // the login.
                ApiRepository.saveLoginInfo(loginInfo);
            }
        };
    }
}
