package com.dalretec.modellib.net;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Plain OkHttp requests to WeChat's H5 pay page; the caller sends the reply's headers and body on
 * to the server. Goes through ApiGenerator's client, so api.server redirects it too.
 */
public class ApiClient {

    public static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public void requestWx(String accessToken, String prepayid, Callback callback) {
        ApiGenerator.client.newCall(wxRequest(accessToken, prepayid).build()).enqueue(callback);
    }

    public void requestWxWithHeaders(String accessToken, String prepayid, Callback callback, String camType, String source, String token) {
        Request request = wxRequest(accessToken, prepayid)
                .header("camType", camType).header("source", source).header("token", token).build();
        ApiGenerator.client.newCall(request).enqueue(callback);
    }

    Request.Builder wxRequest(String accessToken, String prepayid) {
        HttpUrl url = HttpUrl.get("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb").newBuilder()
                .addQueryParameter("prepay_id", prepayid).addQueryParameter("package", accessToken).build();
        return new Request.Builder().url(url);
    }
}
