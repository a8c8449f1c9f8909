/*
 * Registration screen with fields for phone, verification code and password, plus an agreement
 * checkbox. The send-code button requests a code of type 1 and starts a 60-second countdown only
 * when the request succeeds. Registering needs the agreement to be ticked and all three fields to
 * pass a check. The new user id is then saved to a local list, and the user is sent to profile
 * setup or to the main screen. The checkbox state is written to preferences on every refresh.
 */
package com.dalretec.rabbitapp.ui.login;

import common.SendCodeTimer;

import io.reactivex.Observable;

import response.ApiResult;
import subscriber.SimpleApiSubscriber;

import stats.Analytics;

import app.data.ApiRepository;

import app.data.AccountRepository;

import router.PageRouter;

import permission.FastClickUtil;
import permission.ErrorToaster;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.alibaba.fastjson.JSON;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The annotated view fields are filled by RegisterActivity_ViewBinding and set back to null when
 * it unbinds.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_vert_code)
    public EditText etVertCode;
    @BindView(R.id.tv_send_code)
    public TextView tvSendCode;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_agreement_check)
    public TextView tvAgreementCheck;
    @BindView(R.id.agreement_ll)
    public View agreement_ll;
    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;

    public SendCodeTimer sendCodeTimer;
    public LoadingDialog loadingDialog;
    /**
     * Starts false each time the activity is created and is flipped only by tapping the checkbox.
     */
    public boolean agreeChecked;
    /**
     * Read once in initView, with an empty string if nothing is stored, and passed unchanged to
     * the register call.
     */
    public String userToken;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initDo() {
        // 60000 ms in total with a 1000 ms tick, so the countdown on tvSendCode runs through 60
        // steps.
        sendCodeTimer = new SendCodeTimer(this, 60000, 1000, tvSendCode);
    }

    @Override
    public void initView() {
        setBack();
        setTitle(getString(R.string.register));
        Analytics.trackEvent(getMContext(), "REGISTER_INDEX_ENTER");
        loadingDialog = new LoadingDialog(this);
        userToken = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.USER_LOGIN_TOKEN, "");
        // Draws the unchecked box and the prompt text, and also writes false to AGREE_AGREEMENT on
        // each entry.
        refreshAgreementView();
    }


    @Override
    public void onClick(View v) {
        // Any click routed here leads back through onBackPressed, which also opens the login page.
        onBackPressed();
    }

    @OnClick({R.id.tv_send_code, R.id.tv_agreement_check})
    public void onViewClicked(View view) {
        // This is a second filter; the binding already wraps these clicks in
        // DebouncingOnClickListener.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_send_code:
                String phone = etPhone.getText().toString().trim();
                // Rejects only numbers shorter than 11 characters after trimming; longer input
                // passes.
                if (phone.length() < 11) {
                    ErrorToaster.show(R.string.input_correct_phone_please);
                    return;
                }
                // Each callback dismisses the dialog, so it closes whether the request fails or
                // succeeds.
                loadingDialog.show();
                ApiRepository.requestCodeByType(1, phone)
                        .subscribe(new SimpleApiSubscriber<ApiResult>() {
                            @Override
                            public void onError(String errMsg) {
                                ErrorToaster.show(errMsg);
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(ApiResult result) {
                                // The countdown starts only after a successful send, so a failed
                                // request leaves the button ready to tap again.
                                sendCodeTimer.start();
                                ErrorToaster.show(R.string.send_success);
                                loadingDialog.dismiss();
                            }
                        });
                break;
            case R.id.tv_agreement_check:
                agreeChecked = !agreeChecked;
                refreshAgreementView();
                break;
        }
    }

    /**
     * 刷新勾选框状态和协议文字
     */
    public final void refreshAgreementView() {
        tvAgreementCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(
                agreeChecked ? R.drawable.ic_agreement_p : R.drawable.ic_agreement_n, 0, 0, 0
        );
        SpannableStringBuilder agreementText = buildAgreementText();
        tv_agreement.setText(agreementText);
        // A transparent highlight stops a coloured block from flashing over a link when it is
        // tapped.
        tv_agreement.setHighlightColor(Color.TRANSPARENT);
        // The ClickableSpans receive taps only when LinkMovementMethod is set.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        PropertiesUtil.getInstance().putBoolean(PropertiesUtil.SpKey.AGREE_AGREEMENT, agreeChecked);
    }

    /**
     * 生成协议文字
     */
    public SpannableStringBuilder buildAgreementText() {
        SpannableStringBuilder content = new SpannableStringBuilder();
        @ColorInt int active = getResources().getColor(R.color.black);
        SpannableString userAgreement = new SpannableString("《用户协议》");
        SpannableString privacyAgreement = new SpannableString("《隐私权政策》");
        userAgreement.setSpan(userAgreementSpan(active), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreement.setSpan(privacyLinkSpan(active), 0, privacyAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The opening words change with agreeChecked, and the two spans are placed between plain
        // text so that only the bracketed titles can be tapped.
        return content
                .append(agreeChecked ? "我已阅读并同意" : "请阅读并同意")
                .append(userAgreement)
                .append("与")
                .append(privacyAgreement)
                .append("");
    }

    @NonNull
    public final ClickableSpan userAgreementSpan(@ColorInt int active) {
        // Opens a fixed policy page and paints the title in the given colour without an underline.
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PageRouter.openWebPage(RegisterActivity.this,"https://app.example/help/policy.html",null,true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(active);
                ds.setUnderlineText(false);
            }
        };
    }

    @NonNull
    public final ClickableSpan privacyLinkSpan(@ColorInt int active) {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    // Adds a _t query parameter holding the Base64 form of the package name. Any
                    // exception thrown while building or opening the URL is printed and does not
                    // reach the caller.
                    String url = String.format("%s?_t=%s", "https://app.example/help/privacy.php",
                            android.util.Base64.encodeToString(getPackageName().getBytes(), android.util.Base64.DEFAULT)
                    );
                    PageRouter.openWebPage(RegisterActivity.this, url, null, true);
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(active);
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Opens the login page before the default back handling closes this screen.
        PageRouter.openLogin(this);
        super.onBackPressed();
    }


    public void onRegisterClicked(View view) {
        // The agreement is checked before any field is validated, so an unticked box always shakes
        // the row, whatever the fields contain.
        if (!agreeChecked) {
            // 协议未勾选抖动一下勾选框
            shakeAgreement();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (phone.length() < 11) {
            ErrorToaster.show(R.string.input_correct_phone_please);
            return;
        }
        String vertCode = etVertCode.getText().toString().trim();
        if (vertCode.length() < 1) {
            ErrorToaster.show(R.string.input_correct_verifycode_please);
            return;
        }
        // The password is not trimmed, so spaces count toward the six-character minimum.
        String password = etPassword.getText().toString();
        if (password.length() < 6) {
            ErrorToaster.show(R.string.input_correct_password_please);
            return;
        }
        loadingDialog.show();
        Analytics.trackEvent(getMContext(), "REGISTER_Click");
        AccountRepository.register(phone, vertCode, password, userToken)
                .flatMap(new Function<LoginInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> apply(LoginInfo loginInfo) throws Exception {
                        // The id is saved before branching, so both the profile-setup path and the
                        // main-screen path record it.
                        saveRegisteredAccount(loginInfo.realmGet$userid());
                        if (loginInfo.realmGet$setinfo() == 1) {
                            PageRouter.openSetInfo(RegisterActivity.this);
                            loadingDialog.dismiss();
                            // An empty Observable completes without emitting, so the accept
                            // consumer below never runs on this path; that is why the dialog is
                            // dismissed here. The activity is not finished.
                            return Observable.empty();
                        }
                        // Fetches the full user record and turns it into an Observable for
                        // flatMap.
                        return ApiRepository.fetchAndCacheUser(loginInfo.realmGet$userid()).toObservable();
                    }
                }).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                // Checks the fetched profile again, because it may still need setup even when the
                // login info did not say so.
                if (userInfo.realmGet$setinfo() == 1) {
                    PageRouter.openSetInfo(RegisterActivity.this);
                    loadingDialog.dismiss();
                    return;
                }
                PageRouter.startMain(RegisterActivity.this, null);
                finish();
                loadingDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception from register, saveRegisteredAccount or the fetch ends up here,
                // because errors thrown inside flatMap are passed on to onError.
                ErrorToaster.show(throwable.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 抖动协议
     */
    public void shakeAgreement() {
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("translationX",
                0, -100, 0, 100, 0, -100, 0, 100, 0, -100, 0, 100, 0
        );
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("translationX",
                0, -10, 0, 10, 0, -10, 0, 10, 0, -10, 0, 10, 0
        );
        // Each keyframe list returns to 0 at both ends, so the row finishes where it started after
        // 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(agreement_ll, valuesHolder1, valuesHolder2)
                .setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator(1));
        animator.start();
        ErrorToaster.show("请勾选同意再进行登录");
    }

    /**
     * 保存已注册账号到本地列表
     *
     * @param uid 用户id
     */
    public void saveRegisteredAccount(String uid) {
        PropertiesUtil pu = PropertiesUtil.getInstance();
        // Reads the stored JSON array of ids, or starts an empty list when nothing has been stored
        // yet.
        String json = pu.getString(PropertiesUtil.SpKey.REGISTER_IN_LIST, null);
        List<String> list;
        if (json == null) {
            list = new ArrayList<>();
        } else {
            list = JSON.parseArray(json, String.class);
        }
        // Appends the id without checking for it, so registering the same id twice stores it
        // twice.
        list.add(uid);
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.REGISTER_IN_LIST, JSON.toJSONString(list));
    }


    @Override
    public void onDestroy() {
        // Runs the timer's finish handling before the activity itself is destroyed.
        sendCodeTimer.onFinish();
        super.onDestroy();
    }
}
