/*
 * Connects LoginPhoneCodeView to its layout in the Butter Knife style: the constructor finds each
 * required view in source, casts it into the target's field, and adds a debouncing click listener
 * that forwards to target.onClick. It keeps each clickable view so unbind can remove its listener.
 * unbind nulls the target's view fields and listeners in one pass, and a second call throws.
 */
package com.dalretec.rabbitapp.module.login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class LoginPhoneCodeView_ViewBinding implements Unbinder {
  public LoginPhoneCodeView target;

  /**
   * These references exist only so unbind can clear listeners; the login button has no field in
   * the target, so loginButtonView is its only reference.
   */
  public View registerView;

  public View getCodeView;

  public View resetPwdView;

  public View changeLoginView;

  public View agreementCheckView;

  public View loginButtonView;

  @UiThread
  public LoginPhoneCodeView_ViewBinding(LoginPhoneCodeView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_click_register, "field 'mTvClickRegister' and method 'onClick'");
    target.mTvClickRegister = Utils.castView(view, R.id.tv_click_register, "field 'mTvClickRegister'", TextView.class);
    registerView = view;
    // Each click is filtered for rapid repeats by DebouncingOnClickListener before reaching the
    // shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'onClick'");
    target.tvResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onClick'");
    target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
    changeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The input fields get no listener, so they are found and cast in one call.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement_check, "field 'tvAgreementCheck' and method 'onClick'");
    target.tvAgreementCheck = Utils.castView(view, R.id.tv_agreement_check, "field 'tvAgreementCheck'", TextView.class);
    agreementCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // agreement_ll is a plain View, so no cast is needed; it is only the shake target.
    target.agreement_ll = Utils.findRequiredView(source, R.id.agreement_ll, "field 'agreement_ll'");
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    // The login button is bound only for clicks, so nothing is assigned to the target.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneCodeView target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any target method that touches these fields, such as init or checkInput, would
    // throw NullPointerException.
    target.mTvClickRegister = null;
    target.tvGetCode = null;
    target.tvResetPwd = null;
    target.tvChangeLogin = null;
    target.mEtPhone = null;
    target.etVerify = null;
    target.tvAgreementCheck = null;
    target.agreement_ll = null;
    target.tv_agreement = null;

    // Removing each listener drops the reference the views hold to the target.
    registerView.setOnClickListener(null);
    this.registerView = null;
    getCodeView.setOnClickListener(null);
    this.getCodeView = null;
    resetPwdView.setOnClickListener(null);
    this.resetPwdView = null;
    changeLoginView.setOnClickListener(null);
    this.changeLoginView = null;
    agreementCheckView.setOnClickListener(null);
    this.agreementCheckView = null;
    loginButtonView.setOnClickListener(null);
    this.loginButtonView = null;
  }
}
