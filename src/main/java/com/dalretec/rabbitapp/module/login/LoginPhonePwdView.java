/*
 * Shows the phone-and-password login form, checks its input, and starts a login through a
 * presenter created in init, which gets this view back as its VerifyView. Tapping the agreement
 * row toggles the agreed flag. Each refresh redraws that row and stores the flag in
 * PropertiesUtil. When verification starts or reports an error, checkTeenagerMode fetches settings
 * and stores the teenager-mode flag. It then picks the next screen from that flag and from which
 * callback fired. init must run before any click or callback, because it creates the presenter and
 * the loading dialog that the handlers use.
 */
package com.dalretec.rabbitapp.module.login;

import JalviVel.VerifyView;

import stats.Analytics;

import permission.ErrorToaster;
import permission.FastClickUtil;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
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

import app.data.SettingsApi;

import subscriber.ApiSubscriber;

import router.PageRouter;

public class LoginPhonePwdView extends BaseFrameView implements VerifyView {

    @BindView(R.id.tv_click_register)
    public TextView mTvClickRegister;

    @BindView(R.id.et_phone)
    public EditText mEtPhone;

    @BindView(R.id.et_verify)
    public EditText etVerify;

    @BindView(R.id.tv_change_login)
    public TextView tvChangeLogin;

    @BindView(R.id.tv_agreement_check)
    public TextView tvAgreementCheck;

    @BindView(R.id.agreement_ll)
    public View agreement_ll;

    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;

    /**
     * Null until init runs; a login tap before that would fail on the presenter call.
     */
    public LoginPresenter presenter;
    public LoginCallback callBack;
    public LoadingDialog loadingDialog;
    /**
     * Passed unchanged as the third login argument; it stays null if setCurrentType is never
     * called.
     */
    public String currentType;
    /**
     * Starts false on every new view and is only changed by the agreement toggle; this class
     * writes it to preferences but never reads it back.
     */
    public boolean agreed;

    public LoginPhonePwdView(@NonNull Context context) {
        super(context);
    }


    public LoginPhonePwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginPhonePwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_phone_login;
    }

    /**
     * Checks run in order and only the first failure is reported. For example, " 1380013800 "
     * trims to 10 characters and is rejected for the phone. A 12-digit phone passes, because only
     * a minimum length is checked. The password is measured untrimmed, so "abc12 " counts as 6
     * characters and passes.
     */
    public final boolean checkLoginInput() {
        if (mEtPhone.getText().toString().trim().length() < 11) {
            ErrorToaster.show(R.string.input_correct_phone_please);
            return false;
        }

        if (etVerify.getText().toString().length() < 6) {
            ErrorToaster.show(R.string.input_correct_password_please);
            return false;
        }

        if (!agreed) {
            shakeAgreementView();
            return false;
        }

        return true;
    }

    public void shakeAgreementView() {
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("translationX", 0f, -100f, 0, 100f, 0, -100f, 0, 100f, 0, -100f, 0f, 100f, 0);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("translationX", 0f, -10f, 0, 10f, 0, -10f, 0, 10f, 0, -10f, 0f, 10f, 0);
        // Animates translationX of the agreement row back and forth around 0 for 600 ms, with the
        // decelerating interpolator slowing the later swings; the message below shows at once, not
        // after the shake.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(agreement_ll, valuesHolder1, valuesHolder2)
                .setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator(1f));
        animator.start();

        ErrorToaster.show("请勾选同意再进行登录");
    }

    @OnClick({R.id.tv_reset_pwd, R.id.btn_login, R.id.tv_change_login, R.id.tv_click_register, R.id.tv_agreement_check})
    public void onClick(View view) {
        // The fast-click check comes before the switch, so a too-quick tap is dropped for every
        // button, the agreement toggle included.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_reset_pwd: {
                if (getContext() != null) {
                    // Finishing the host activity after starting the next page means Back will not
                    // return to this form.
                    PageRouter.startActivity(getContext(), SetPasswordActivity.class);
                    ((Activity) getContext()).finish();
                }
                break;
            }
            case R.id.btn_login: {
                if (!checkLoginInput()) {
                    return;
                }

                Analytics.trackEvent(getContext(), "LOGIN_Click");
                // The dialog is shown only when the host activity is neither destroyed nor
                // finishing, because showing a dialog on a dead window throws; an already visible
                // dialog is left as is.
                if (loadingDialog != null && !loadingDialog.isShowing() && !((Activity) getContext()).isDestroyed()
                        && !((Activity) getContext()).isFinishing()) {
                    loadingDialog.show();
                }
                // The same values that checkLoginInput accepted are sent: the phone trimmed and
                // the password untrimmed.
                presenter.login(mEtPhone.getText().toString().trim(), etVerify.getText().toString(), currentType);
                break;
            }

            case R.id.tv_agreement_check: {
                // The flag flips first, so refreshAgreementState draws and stores the new value.
                agreed = !agreed;
                refreshAgreementState();
                break;
            }

            case R.id.tv_change_login: {
                if (callBack != null) {
                    // callBack is cleared on detach, so after that this tap does nothing.
                    callBack.switchLoginType(1);
                }

                break;
            }

            case R.id.tv_click_register: {
                if (getContext() != null) {
                    PageRouter.startActivity(getContext(), RegisterActivity.class);
                    ((Activity) getContext()).finish();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void init() {
        tvChangeLogin.setText(R.string.login_by_code);
        etVerify.setHint(R.string.input_correct_password_please);
        loadingDialog = new LoadingDialog(getContext());
        presenter = new LoginPresenter(this);

        // Draws the initial unchecked row, and this also writes false to preferences.
        refreshAgreementState();
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void getCodeSuccess() {

    }

    public void setCallBack(LoginCallback callBack) {
        this.callBack = callBack;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching dismisses any open loading dialog and drops the callback, so no dialog
        // outlives the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        callBack = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onTipMsg(String msg) {
        // Shared by presenter messages and by the settings error path, so each of them hides the
        // loading dialog before the toast.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ErrorToaster.show(msg);
    }

    @Override
    public void onVerifyStart() {
        // Verification start maps to type 1 in checkTeenagerMode, which leads to the main screen.
        checkTeenagerMode(1);
    }

    @Override
    public void showVerifyError(String msg) {
        // A verification error maps to type 0 in checkTeenagerMode, which leads to the set-info
        // page instead of the main screen.
        checkTeenagerMode(0);
    }

    // Stores the teenager-mode flag, then opens the teenager page or the next screen.
    public final void checkTeenagerMode(final int type) {
        SettingsApi.fetchSettings(false)
                .subscribe(new ApiSubscriber<SystemSettings>() {
                    @Override
                    public void onSafeNext(SystemSettings settings) {
                        int junior = settings.realmGet$junior();
                        // Only a junior value of exactly 1 stores true; any other value stores
                        // false.
                        PropertiesUtil.getInstance().putBoolean(PropertiesUtil.SpKey.TEENAGER_MODE_OPEN, junior == 1);
                        // With type 1, junior 1 opens main with mode 1 and keeps this activity,
                        // while any other junior value opens main and finishes it. With any other
                        // type, junior 1 opens main with mode 2, and otherwise the set-info page
                        // opens and this activity finishes.
                        if (type == 1) {
                            if (getContext() != null) {
                                if (junior == 1) {
                                    PageRouter.startMainWithMode(getContext(), 1, null);
                                } else {
                                    PageRouter.startMain(getContext(), null);
                                    ((Activity) getContext()).finish();
                                }
                            }
                        } else {
                            if (getContext() != null) {
                                if (junior == 1) {
                                    PageRouter.startMainWithMode(getContext(), 2, null);
                                } else {
                                    PageRouter.openSetInfo(getContext());
                                    ((Activity) getContext()).finish();
                                }
                            }
                        }
                    }

                    // On error nothing is saved and nobody navigates: the loading dialog goes and
                    // the message is shown, so the user stays on this screen and can try again.
                    @Override
                    public void onError(Throwable e) {
                        onTipMsg(ApiErrors.getErrorMessage(e));
                    }
                });
    }


    /**
     * The prefix text depends on agreed, so this must be rebuilt after each toggle. Each span
     * covers its whole bracketed title, from 0 to its length, and is exclusive at both ends, so
     * the connector text appended next to it does not become clickable.
     */
    public SpannableStringBuilder buildAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int highlightColor = getResources().getColor(R.color.black);
        SpannableString agreementText = new SpannableString("《用户协议》");
        SpannableString privacyPolicy = new SpannableString("《隐私权政策》");

        agreementText.setSpan(userAgreementSpan(highlightColor), 0, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicy.setSpan(privacyPolicySpan(highlightColor), 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(agreed ? "我已阅读并同意" : "请阅读并同意").append(agreementText).append("与").append(privacyPolicy).append("");

        return builder;
    }

    @NonNull
    public final ClickableSpan userAgreementSpan(@ColorInt int highlightColor) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The agreement page opens with a fixed address, with no extra parameters added.
                PageRouter.openWebPage(getContext(), "https://legal.example/help/policy.html", null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call keeps the default link styling; the color and the removed
                // underline are then applied on top of it.
                super.updateDrawState(ds);
                ds.setColor(highlightColor);
                ds.setUnderlineText(false);
            }
        };
    }

    @NonNull
    public final ClickableSpan privacyPolicySpan(@ColorInt int highlightColor) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any exception while building the address or opening the page is printed, and the
                // tap then does nothing.
                try {
                    String url = "https://legal.example/help/privacy.php";
                    // The package name is Base64-encoded with NO_WRAP, so no line break ends it. For
                    // example, "a.b" becomes "YS5i".
                    url = String.format("%s?_t=%s", url, android.util.Base64.encodeToString(getContext().getPackageName().getBytes(), android.util.Base64.NO_WRAP));
                    PageRouter.openWebPage(getContext(), url, null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highlightColor);
                ds.setUnderlineText(false);
            }
        };
    }

    public final void refreshAgreementState() {
        // The start-side drawable is the only one set; passing 0 for the other three clears them.
        tvAgreementCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(agreed ? R.drawable.ic_agreement_p : R.drawable.ic_agreement_n, 0, 0, 0);

        SpannableStringBuilder builder = buildAgreementText();
        tv_agreement.setText(builder);
        tv_agreement.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what makes the ClickableSpans receive taps, and the transparent
        // highlight hides the pressed-link background.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is written on every refresh, including the one in init.
        PropertiesUtil.getInstance().putBoolean(PropertiesUtil.SpKey.AGREE_AGREEMENT, agreed);
    }
}
