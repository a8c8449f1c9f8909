/*
 * Runs a two-stage payment pre-processing flow for a LoginView. requestWxApi or
 * requestWxApiWithHeaders first makes an HTTP call through ApiClient with an OkHttp Callback. On a
 * non-empty response body, it URL-encodes the request and response header blocks and hands them,
 * with the raw body and the order number, to requestPrePay, which sends them to
 * AccountRepository.prePay. The view gets showLoginError with the returned url when prePay yields
 * a result. On every failure or empty path it gets onLoginSuccess, and each such path is also
 * reported through CrashReport.postCatchedException.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import subscriber.SimpleApiSubscriber;
import base.BasePresenter;
import JalviVel.LoginView;
import app.data.AccountRepository;
import com.dalretec.modellib.data.model.PrePayResult;
import com.dalretec.modellib.net.ApiClient;
import com.tencent.bugly.crashreport.CrashReport;
import permission.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <pre>
 *     desc   : 微信的支付数据，支付请求流程预处理
 * </pre>
 */
public class PrePayPresenter extends BasePresenter<LoginView> {

    public void requestWxApi(String accessToken, String prepayid, String orderno) {
        // Only accessToken and prepayid go to the HTTP call; the closure keeps orderno for the
        // later prePay step.
        ApiClient.getInstance().requestWx(accessToken, prepayid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported and not retried; the view gets onLoginSuccess,
                // as on the other failure paths.
                String exception = e.getMessage();
                // 上报异常信息
                CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onFailure:%s", exception)));
                mView.onLoginSuccess();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads and consumes the whole body, so it can be taken only
                        // once per response; an IOException here falls into the catch below.
                        String jsonStr = body.string();
                        //判断jsonStr是否为空
                        if (!TextUtils.isEmpty(jsonStr)) {
                            //拿到头部信息
                            Headers headers = response.headers();
                            // OkHttp's Headers.toString() gives one "name: value" line per header.
                            // The response's block and the request's block each pass through
                            // UrlUtil.encode before being sent on.
                            String headersSring = headers.toString();
                            //拿到请求的头部信息
                            Request request = response.request();
                            Headers requsetHeader = request.headers();
                            String headerValue = UrlUtil.encode(requsetHeader.toString());
                            headersSring = UrlUtil.encode(headersSring);
                            // Only this branch continues the flow; the view learns the outcome
                            // later, from requestPrePay's callbacks.
                            requestPrePay(headerValue, headersSring, jsonStr, orderno);
                        } else {
                            mView.onLoginSuccess();
                            // 上报异常信息
                            CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", "TextUtils.isEmpty(jsonStr)")));
                        }
                    } else {
                        mView.onLoginSuccess();
                        // 上报异常信息
                        CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", "response.body()==null")));
                    }
                } catch (Exception e) {
                    // Any exception from reading the body, building the header strings or calling
                    // requestPrePay is caught here, so onResponse does not throw. The exception is
                    // reported, and the view gets onLoginSuccess.
                    String exception = e.getMessage();
                    mView.onLoginSuccess();
                    // 上报异常信息
                    CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", exception)));
                }
            }
        });
    }

    public void requestWxApiWithHeaders(String accessToken, String prepayid, String orderno, String camType, String source, String token) {
        // Same flow as requestWxApi, except that the HTTP call goes through requestWxWithHeaders,
        // which also receives camType, source and token after the callback. Its crash reports
        // reuse the requestWxApi labels.
        ApiClient.getInstance().requestWxWithHeaders(accessToken, prepayid, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                String exception = e.getMessage();
                // 上报异常信息
                CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onFailure:%s", exception)));
                mView.onLoginSuccess();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String jsonStr = body.string();
                        //判断jsonStr是否为空
                        if (!TextUtils.isEmpty(jsonStr)) {
                            //拿到头部信息
                            Headers headers = response.headers();
                            String headersSring = headers.toString();
                            //拿到请求的头部信息
                            Request request = response.request();
                            Headers requsetHeader = request.headers();
                            String headerValue = UrlUtil.encode(requsetHeader.toString());
                            headersSring = UrlUtil.encode(headersSring);
                            requestPrePay(headerValue, headersSring, jsonStr, orderno);
                        } else {
                            mView.onLoginSuccess();
                            // 上报异常信息
                            CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", "TextUtils.isEmpty(jsonStr)")));
                        }
                    } else {
                        mView.onLoginSuccess();
                        // 上报异常信息
                        CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", "response.body()==null")));
                    }
                } catch (Exception e) {
                    String exception = e.getMessage();
                    mView.onLoginSuccess();
                    // 上报异常信息
                    CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestWxApi.onResponse:%s", exception)));
                }
            }
        }, camType, source, token);
    }

    public void requestPrePay(String requestheader, String responseheader, String jsonstr, String orderno) {
        // No schedulers are set here, so the SimpleApiSubscriber callbacks run on the thread that
        // AccountRepository.prePay emits on.
        AccountRepository.prePay(requestheader, responseheader, jsonstr, orderno)
                .subscribe(new SimpleApiSubscriber<PrePayResult>() {
                    @Override
                    public void onSuccess(PrePayResult prePayResult) {
                        // A non-null result hands its url to showLoginError. A null result counts
                        // as a failure: it is reported under requestPrePay.onSuccess and ends with
                        // onLoginSuccess.
                        if (prePayResult != null) {
                            mView.showLoginError(prePayResult.url);
                        } else {
                            mView.onLoginSuccess();
                            // 上报异常信息
                            CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestPrePay.onSuccess:%s", "prePayResult == null")));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // 上报异常信息
                        CrashReport.postCatchedException(new Throwable(String.format("PrePayPresenter.requestPrePay.onError:%s", message)));
                        // The error text is shown first with onTipMsg, and then onLoginSuccess is
                        // called, matching the other failure paths.
                        mView.onTipMsg(message);
                        mView.onLoginSuccess();
                    }
                });
    }
}
