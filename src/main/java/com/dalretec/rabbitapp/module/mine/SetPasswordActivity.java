/*
 * Resets a password by phone. One button asks for an SMS code; the other sends phone, code and new
 * password, and success leaves through onBackPressed, which opens the login screen before
 * finishing. Both requests run on an IO thread and report on the main thread, and any failure
 * toasts the error's message.
 */
package com.dalretec.rabbitapp.module.mine;

import android.view.View;
import android.widget.EditText;

import response.ApiResult;
import app.data.ApiRepository;
import cn.chat.muliao.R;
import permission.ErrorToaster;
import router.PageRouter;

import com.pingan.baselibs.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 重置密码: phone, SMS code and a new password; back to the login screen when done.
 */
public class SetPasswordActivity extends BaseActivity {

    public EditText etPhone;
    public EditText etVertCode;
    public EditText etPassword;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(getString(R.string.reset_pwd));
        etPhone = findViewById(R.id.et_phone);
        etVertCode = findViewById(R.id.et_vert_code);
        etPassword = findViewById(R.id.et_password);
    }

    @Override
    public void initDo() {
    }

    public void onSendCodeClicked(View view) {
        String phone = etPhone.getText().toString().trim();
        // Only the length is checked: fewer than 11 characters after trimming blocks the request,
        // and longer input is sent as typed.
        if (phone.length() < 11) {
            ErrorToaster.show(R.string.input_correct_phone_please);
            return;
        }
        ApiRepository.requestCodeByType(3, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        ErrorToaster.show(R.string.send_success);
                    }
                }, toastError());
    }

    public void onResetClicked(View view) {
        String phone = etPhone.getText().toString().trim();
        String code = etVertCode.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The password is not trimmed, so spaces count toward its minimum of 6 characters.
        if (phone.length() < 11 || code.isEmpty() || password.length() < 6) {
            // The first failing check picks the message, in the order phone, code, password. A
            // 10-character phone with an empty code shows the phone message.
            ErrorToaster.show(phone.length() < 11 ? R.string.input_correct_phone_please
                    : code.isEmpty() ? R.string.input_correct_verifycode_please : R.string.input_correct_password_please);
            return;
        }
        ApiRepository.resetPassword(phone, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Goes through onBackPressed so that success also opens the login screen.
                        onBackPressed();
                    }
                }, toastError());
    }

    /**
     * Shared by both requests; each call returns a new consumer.
     */
    public Consumer<Throwable> toastError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorToaster.show(throwable.getMessage());
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Login is opened before super finishes this screen, so both the back key and a successful
        // reset land on login.
        PageRouter.openLogin(this);
        super.onBackPressed();
    }
}
