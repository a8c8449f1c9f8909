/*
 * Binds the login form's views from the inflated layout into LoginPhonePwdView's fields. It
 * attaches a debouncing click listener to each of the five tappable views, and every listener
 * forwards to target.onClick. unbind undoes both steps, and it may run only once.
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

public class LoginPhonePwdView_ViewBinding implements Unbinder {
  /**
   * This stays non-null until unbind; a second unbind finds null and throws.
   */
  public LoginPhonePwdView target;

  /**
   * The tappable views are kept here, two of them without a matching target field, so that unbind
   * can remove their listeners.
   */
  public View viewClickRegister;

  public View viewChangeLogin;

  public View viewAgreementCheck;

  public View viewResetPwd;

  public View viewLogin;

  @UiThread
  public LoginPhonePwdView_ViewBinding(LoginPhonePwdView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id, and the description string names the
    // field and method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_click_register, "field 'mTvClickRegister' and method 'onClick'");
    target.mTvClickRegister = Utils.castView(view, R.id.tv_click_register, "field 'mTvClickRegister'", TextView.class);
    viewClickRegister = view;
    // The debouncing listener drops rapid repeat clicks before onClick runs, adding to the view's
    // own FastClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onClick'");
    target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
    viewChangeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_check, "field 'tvAgreementCheck' and method 'onClick'");
    target.tvAgreementCheck = Utils.castView(view, R.id.tv_agreement_check, "field 'tvAgreementCheck'", TextView.class);
    viewAgreementCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No cast is needed because agreement_ll is declared as a plain View.
    target.agreement_ll = Utils.findRequiredView(source, R.id.agreement_ll, "field 'agreement_ll'");
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    // The reset and login buttons get only a listener; the target has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'onClick'");
    viewResetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhonePwdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared first, and then each stored view loses its listener, so no
    // click reaches the old target.
    target.mTvClickRegister = null;
    target.mEtPhone = null;
    target.etVerify = null;
    target.tvChangeLogin = null;
    target.tvAgreementCheck = null;
    target.agreement_ll = null;
    target.tv_agreement = null;

    viewClickRegister.setOnClickListener(null);
    viewClickRegister = null;
    viewChangeLogin.setOnClickListener(null);
    viewChangeLogin = null;
    viewAgreementCheck.setOnClickListener(null);
    viewAgreementCheck = null;
    viewResetPwd.setOnClickListener(null);
    viewResetPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
