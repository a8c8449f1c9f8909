/*
 * Drives a phone-number and SMS-code login screen: init switches a shared login layout into code
 * mode, creates the presenter, loading dialog and 60-second resend timer, then draws the agreement
 * row. Every bound click goes through onClick, which validates input and calls the presenter to
 * request a code or log in. The presenter answers through the VerifyView callbacks: getCodeSuccess
 * starts the countdown, while onVerifyStart and showVerifyError both go to navigateAfterLogin,
 * which fetches settings and picks the next screen. The agreed flag is shared by the checkbox, the
 * agreement text, the login check and a stored preference. init uses the bound views, so it must
 * run after they are bound.
 */
package com.dalretec.rabbitapp.module.login;

import JalviVel.VerifyView;

import common.SendCodeTimer;

import stats.Analytics;

import permission.FastClickUtil;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.pingan.baselibs.base.BaseFrameView;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.dalretec.modellib.data.model.SystemSettings;
import com.dalretec.modellib.net.ApiErrors;
import com.dalretec.rabbitapp.module.mine.SetPasswordActivity;
import com.dalretec.rabbitapp.mvp.presenter.LoginPresenter;
import com.dalretec.rabbitapp.ui.login.RegisterActivity;

import callback.LoginCallback;

import dialog.LoadingDialog;

import subscriber.ApiSubscriber;

import app.data.SettingsApi;

import router.PageRouter;

import permission.ErrorToaster;

/**
 * 手机号验证码登录
 */

public class LoginPhoneCodeView extends BaseFrameView implements VerifyView {
    /**
     * Views filled in by the binding class; they are null before binding and again after unbind.
     */
    @BindView(R.id.tv_click_register)
    public TextView mTvClickRegister;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_reset_pwd)
    public TextView tvResetPwd;
    @BindView(R.id.tv_change_login)
    public TextView tvChangeLogin;
    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.et_verify)
    public EditText etVerify;
    @BindView(R.id.tv_agreement_check)
    public TextView tvAgreementCheck;
    @BindView(R.id.agreement_ll)
    public View agreement_ll;
    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;
    /**
     * Starts false on every new instance, flips on each checkbox click, and blocks login until
     * true.
     */
    public boolean agreed;
    public LoginPresenter presenter;
    public SendCodeTimer codeTimer;
    public LoadingDialog loadingDialog;
    public LoginCallback callBack;
    /**
     * Passed unchanged to presenter.login; null if setCurrentType was never called.
     */
    public String currentType;

    public LoginPhoneCodeView(@NonNull Context context) {
        super(context);
    }

    public LoginPhoneCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginPhoneCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public void init() {
        // The layout is shared with password login, so init hides the reset link and switches
        // labels, hint and input type to code mode.
        tvResetPwd.setVisibility(GONE);
        tvGetCode.setText(R.string.get_vert_code);
        etVerify.setInputType(InputType.TYPE_CLASS_NUMBER);
        tvChangeLogin.setText(R.string.login_by_pwd);
        etVerify.setHint(R.string.please_input_vert_code);
        loadingDialog = new LoadingDialog(getContext());
        presenter = new LoginPresenter(this);
        // Counts down 60000 ms in 1000 ms ticks on tvGetCode, which gives 60 one-second steps. The
        // cast needs an Activity context and throws ClassCastException otherwise.
        codeTimer = new SendCodeTimer((Activity) getContext(), 60 * 1000, 1000, tvGetCode);


        // Draws the unchecked state and also stores false as the saved agreement preference.
        refreshAgreement();
    }

    /**
     * Rebuilt on every toggle because the leading phrase depends on agreed; the two titles become
     * clickable spans.
     */
    public SpannableStringBuilder buildAgreementText() {
        SpannableStringBuilder agreementBuilder = new SpannableStringBuilder();
        int textColor = getResources().getColor(R.color.black);

        SpannableString userAgreement = new SpannableString("《用户协议》");

        SpannableString privacyAgreement = new SpannableString("《隐私权政策》");

        // Each span covers its whole title, and EXCLUSIVE_EXCLUSIVE stops text appended next to it
        // from joining the link.
        userAgreement.setSpan(userAgreementSpan(textColor),
                0, userAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreement.setSpan(privacyPolicySpan(textColor),
                0, privacyAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementBuilder.append(agreed ? "我已阅读并同意" : "请阅读并同意")
                .append(userAgreement).append("与").append(privacyAgreement).append("");

        return agreementBuilder;
    }

    @NonNull
    public final ClickableSpan userAgreementSpan(@ColorInt final int textColor) {
        // Opens the user agreement page when tapped; updateDrawState keeps the given color and
        // removes the default link underline.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                String url = "https://legal.example/help/policy.html";
                PageRouter.openWebPage(getContext(), url, null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        };
    }

    @NonNull
    public final ClickableSpan privacyPolicySpan(@ColorInt final int textColor) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("https://legal.example/help/privacy.php");
                    stringBuilder.append("?_t=");
                    // Adds the package name, Base64-encoded with NO_WRAP so no newline enters the
                    // query; getBytes uses the platform default charset.
                    stringBuilder.append(Base64.encodeToString(getContext().getPackageName().getBytes(), Base64.NO_WRAP));
                    String url = stringBuilder.toString();
                    PageRouter.openWebPage(getContext(), url, null, true);
                } catch (Exception e) {
                    // Any failure while building or opening the URL is printed, and the tap does
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Checks run in order (phone, code, agreement) and the first failure returns false. Only
     * length is checked, so "1380013800" (10 chars) fails while any 11 characters pass.
     */
    public final boolean checkInput() {
        if (mEtPhone.getText().toString().trim().length() < 11) {
            ErrorToaster.show(R.string.input_correct_phone_please);
            return false;
        }
        if (TextUtils.isEmpty(etVerify.getText().toString().trim())) {
            ErrorToaster.show(R.string.input_correct_verifycode_please);
            return false;
        }
        if (!agreed) {
            // Reached only when phone and code are valid, so the shake always means the box is
            // unchecked.
            shakeAgreement();
            return false;
        }
        return true;
    }

    // Shakes the agreement row to point the user at the unchecked box
    public void shakeAgreement() {
        // 13 keyframes alternate between 0 and an offset, so the 600 ms run has 12 segments of
        // about 50 ms each.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0, -100.0f, 0, +100.0f, 0, -100.0f, 0, +100.0f, 0, -100.0f, 0, +100.0f, 0);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("translationX", 0, -10.0f, 0, +10.0f, 0, -10.0f, 0, +10.0f, 0, -10.0f, 0, +10.0f, 0);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(agreement_ll, propertyValuesHolder, propertyValuesHolder2)
                .setDuration(600);

        // A factor of 1.0 gives a standard deceleration, so later swings slow down.
        objectAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
        objectAnimator.start();

        ErrorToaster.show("请勾选同意再进行登录");
    }

    @OnClick({R.id.btn_login, R.id.tv_click_register, R.id.tv_get_code, R.id.tv_agreement_check, R.id.tv_reset_pwd, R.id.tv_change_login})
    public void onClick(View view) {
        // Adds a time-based guard on top of the binding's debouncing listener; a rejected click
        // leaves before any branch runs.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_login:
                if (!checkInput()) {
                    return;
                }
                Analytics.trackEvent(getContext(), "CODE_LOGIN_Click");
                // The dialog is shown only if it is not already showing and the Activity is
                // neither destroyed nor finishing.
                if (loadingDialog != null && !loadingDialog.isShowing() && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()
                ).isFinishing()) {
                    loadingDialog.show();
                }
                // The phone is trimmed but the code is passed as typed, even though checkInput
                // tested the trimmed code.
                presenter.login(mEtPhone.getText().toString().trim(), etVerify.getText().toString(), currentType);
                break;
            case R.id.tv_click_register:
                if (getContext() != null) {
                    // Both register and reset open the target screen and then finish the current
                    // Activity.
                    PageRouter.startActivity(getContext(), RegisterActivity.class);
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.tv_get_code:
                String phone = mEtPhone.getText().toString().trim();
                // Uses the same 11-character rule as checkInput, but requesting a code does not
                // need the agreement.
                if (phone.length() < 11) {
                    ErrorToaster.show(R.string.input_correct_phone_please);
                    return;
                }
                if (loadingDialog != null && !loadingDialog.isShowing() && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()
                ).isFinishing()) {
                    loadingDialog.show();
                }
                presenter.getCode(phone);
                break;
            case R.id.tv_reset_pwd:
                if (getContext() != null) {
                    PageRouter.startActivity(getContext(), SetPasswordActivity.class);
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.tv_agreement_check:
                // refreshAgreement both redraws and saves the new value.
                agreed = !agreed;
                refreshAgreement();
                break;
            case R.id.tv_change_login:
                if (callBack != null) {
                    // Gives control back to the host to show the other login type; does nothing
                    // once callBack is null, as after detach.
                    callBack.switchLoginType(2);
                }
        }
    }

    /**
     * Sets the teen-mode preference and routes by state and junior flag: state 1 with junior goes
     * to main mode 1; state 1 otherwise starts main and finishes. Any other state with junior goes
     * to main mode 2; otherwise it opens set-info and finishes. Only the non-junior branches
     * finish the Activity.
     */
    public final void navigateAfterLogin(int state) {
        SettingsApi.fetchSettings(false)
                .subscribe(new ApiSubscriber<SystemSettings>() {
                    @Override
                    public void onSafeNext(SystemSettings systemSettings) {

                        // Only 1 turns teen mode on; any other value stores false.
                        int isJunior = systemSettings.realmGet$junior();
                        PropertiesUtil.getInstance().putBoolean(PropertiesUtil.SpKey.TEENAGER_MODE_OPEN, isJunior == 1);

                        if (state == 1) {
                            if (getContext() != null) {
                                if (isJunior == 1) {
                                    PageRouter.startMainWithMode(getContext(), 1, null);
                                } else {
                                    PageRouter.startMain(getContext(), null);
                                    ((Activity) getContext()).finish();
                                }
                            }
                        } else {
                            if (getContext() != null) {
                                if (isJunior == 1) {
                                    PageRouter.startMainWithMode(getContext(), 2, null);
                                } else {
                                    PageRouter.openSetInfo(getContext());
                                    ((Activity) getContext()).finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reuses onTipMsg, so a failed fetch dismisses the dialog and shows the
                        // error text. The success path does not dismiss it here.
                        onTipMsg(ApiErrors.getErrorMessage(e));
                    }
                });
    }

    public final void refreshAgreement() {
        tvAgreementCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(
                agreed ? R.drawable.ic_agreement_p : R.drawable.ic_agreement_n, 0, 0, 0);
        SpannableStringBuilder stringBuilder = buildAgreementText();
        tv_agreement.setText(stringBuilder);
        tv_agreement.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the pressed-link background.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());


        // Runs on every refresh, including the first one in init.
        PropertiesUtil.getInstance().putBoolean(PropertiesUtil.SpKey.AGREE_AGREEMENT, agreed);
    }

    @Override
    public void onVerifyStart() {
        // A verify start routes with state 1, the "enter main" branch.
        navigateAfterLogin(1);
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void showVerifyError(String errStr) {
        // A verify error routes with state 0, the set-info branch.
        navigateAfterLogin(0);
    }

    @Override
    public void getCodeSuccess() {
        // Starts the resend countdown before dismissing the dialog that the get-code click showed.
        codeTimer.start();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ErrorToaster.show(R.string.send_success);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing callBack makes later switch clicks do nothing; dismissing the dialog and
        // cancelling the timer stop them acting on a detached view.
        callBack = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onTipMsg(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ErrorToaster.show(msg);
    }

    public void setCallBack(LoginCallback callBack) {
        this.callBack = callBack;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }


}
