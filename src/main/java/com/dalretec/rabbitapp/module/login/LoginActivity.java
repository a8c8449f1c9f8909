/*
 * Shows one of two phone login views and starts WeChat or fast login once the agreement is
 * accepted. A button stores the chosen kind in pending and asks LoginPresenter2 to check the
 * agreement; onTpLoaded then runs that kind. A WeChat authorization code arrives as an intent
 * extra, is exchanged for an access token and user profile, and is passed to presenter.login.
 * showTpUser then opens profile setup or the main page and closes this screen.
 */
package com.dalretec.rabbitapp.module.login;

import JalviVel.TPUserView;

import android.content.Intent;
import android.view.View;

import api.SystemApi;
import app.wechat.WeChatApi;
import callback.LoginCallback;
import cn.chat.muliao.R;
import fastlogin.FastLoginSdk;
import permission.ErrorToaster;
import router.PageRouter;
import utils.SignUtils;

import com.dalretec.modellib.data.model.TPUserInfo;
import com.dalretec.modellib.data.model.WXAccessTokenInfo;
import com.dalretec.modellib.data.model.WXUserInfo;
import com.dalretec.modellib.net.ApiGenerator;
import com.dalretec.rabbitapp.mvp.presenter.LoginPresenter;
import com.dalretec.rabbitapp.mvp.presenter.LoginPresenter2;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录页: hosts the code and password login views (one shown at a time) and runs the WeChat and
 * fast logins through LoginPresenter2.
 */
public class LoginActivity extends BaseActivity implements TPUserView, LoginCallback {

    public static final String EXTRA_WX_CODE = "wx_code";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Values for pending; 0 means no third-party login is waiting.
     */
    public static final int PENDING_WECHAT = 1;
    public static final int PENDING_FAST = 2;

    public LoginPhoneCodeView codeView;
    public LoginPhonePwdView pwdView;
    public LoginPresenter2 presenter;
    /**
     * Set by startThirdParty and cleared by onTpLoaded, so it carries the user's choice across the
     * asynchronous agreement check.
     */
    public int pending;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        codeView = findViewById(R.id.login_code_view);
        pwdView = findViewById(R.id.login_pwd_view);
        codeView.setCallBack(this);
        codeView.setCurrentType(LoginPresenter.TYPE_CODE);
        pwdView.setCallBack(this);
        pwdView.setCurrentType(LoginPresenter.TYPE_PWD);
        presenter = new LoginPresenter2(this);
    }

    @Override
    public void initDo() {
        // Handles the launch intent the same way as a later one, so a code that comes with the
        // first start is used too.
        onNewIntent(getIntent());
    }

    @Override
    public void switchLoginType(int type) {
        // Type 1 shows the code view and 2 the password view; any other value hides both.
        codeView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        pwdView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // the shown view's tick is the one stored
        if (type == 1) {
            codeView.refreshAgreement();
        } else {
            pwdView.refreshAgreementState();
        }
    }

    public void onWeChatLogin(View view) {
        startThirdParty(PENDING_WECHAT);
    }

    public void onFastLogin(View view) {
        startThirdParty(PENDING_FAST);
    }

    public void startThirdParty(int type) {
        // Without the stored agreement flag, only the visible view's agreement shakes and no login
        // starts.
        if (!PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.AGREE_AGREEMENT, false)) {
            if (codeView.getVisibility() == View.VISIBLE) {
                codeView.shakeAgreement();
            } else {
                pwdView.shakeAgreementView();
            }
            return;
        }
        pending = type;
        presenter.checkAgreement();
    }

    @Override
    public void onTpLoaded() {
        if (pending == PENDING_WECHAT) {
            // the WeChat app answers through wxapi.WXEntryActivity, which brings the code back here
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            WeChatApi.api.sendReq(req);
        } else if (pending == PENDING_FAST) {
            presenter.fastLogin(SignUtils.getDeviceId(), FastLoginSdk.getToken(this));
        }
        // Reset after dispatch so a later onTpLoaded does not start the same login again.
        pending = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String code = intent.getStringExtra(EXTRA_WX_CODE);
        // Intents without the extra, such as a plain launch, are ignored.
        if (code != null) {
            weChatLogin(code);
        }
    }

    // 微信授权码换取 access_token 与用户信息, then the third-party login
    public void weChatLogin(String code) {
        final SystemApi api = ApiGenerator.create(SystemApi.class);
        // The one-slot array lets the inner function hand the token to the final consumer, which
        // needs its access_token after the second request.
        final WXAccessTokenInfo[] token = new WXAccessTokenInfo[1];
        // The token request and the user-info request run in sequence on an IO thread. The
        // profile, or an error from either step, is delivered on the main thread.
        api.getWeixinAccessToken(WX_APP_ID, WX_APP_SECRET, code, "authorization_code")
                .flatMap(new Function<WXAccessTokenInfo, SingleSource<WXUserInfo>>() {
                    @Override
                    public SingleSource<WXUserInfo> apply(WXAccessTokenInfo info) throws Exception {
                        token[0] = info;
                        return api.getWeixinUserInfo(info.access_token, info.openid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXUserInfo>() {
                    @Override
                    public void accept(WXUserInfo user) throws Exception {
                        // Passes a null first argument, the WeChat identity and profile fields,
                        // the "weixin" source and the access token kept from the first request.
                        presenter.login(null, user.openid, user.unionid, user.nickname, user.headimgurl,
                                user.sex, "weixin", token[0].access_token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onTipMsg(throwable.getMessage());
                    }
                });
    }

    @Override
    public void showTpUser(int type, TPUserInfo user) {
        // Type 1 opens profile setup and any other type goes to the main page; either way this
        // screen finishes.
        if (type == 1) {
            PageRouter.openSetInfo(this);
        } else {
            PageRouter.startMain(this, null);
        }
        finish();
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
