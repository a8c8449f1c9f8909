/*
 * Butter Knife binding for RegisterActivity. The constructor finds each required view by id in the
 * source view and assigns it to the activity's fields. It also gives the send-code and
 * agreement-check views debouncing click listeners that call onViewClicked. unbind may be called
 * once: it clears the fields and detaches both listeners, and a second call throws.
 */
package com.dalretec.rabbitapp.ui.login;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public RegisterActivity target;

    /**
     * Kept only so that unbind can remove the click listener from this view.
     */
    public View sendCodeView;
    public View agreementCheckView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type, and the description string
        // is used in that error message.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVertCode = Utils.findRequiredViewAsType(source, R.id.et_vert_code, "field 'etVertCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
        // The view is found once and then cast, so the same instance serves both as the field and
        // as the click source.
        target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        sendCodeView = view;
        // Filters out repeated taps before they reach onViewClicked, which applies its own
        // FastClickUtil check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_agreement_check, "field 'tvAgreementCheck' and method 'onViewClicked'");
        target.tvAgreementCheck = Utils.castView(view, R.id.tv_agreement_check, "field 'tvAgreementCheck'", TextView.class);
        agreementCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Bound as a plain View because the activity only animates it.
        target.agreement_ll = Utils.findRequiredView(source, R.id.agreement_ll, "field 'agreement_ll'");
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind fails at the null check above instead of
        // clearing fields again.
        this.target = null;

        target.etPhone = null;
        target.etVertCode = null;
        target.tvSendCode = null;
        target.etPassword = null;
        target.tvAgreementCheck = null;
        target.agreement_ll = null;
        target.tv_agreement = null;
        // Removing the listeners means the views no longer hold a path back to the activity.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        agreementCheckView.setOnClickListener(null);
        agreementCheckView = null;
    }
}
