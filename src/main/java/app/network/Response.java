/*
 * Holds the outcome of a request as either a result or an error. Success depends only on the error
 * being null, and a callback can be attached later.
 */
package app.network;

import com.meizu.s.a;

import net.ResponseCallback;

/**
 * 自定义请求返回类
 *
 */
public class Response<T> {
    public final T result;
    public final a error;
    public ResponseCallback callback;

    /**
     * The error stays null here, so a success built with a null result still makes isSuccess()
     * return true.
     */
    public Response(T result) {
        this.result = result;
        this.error = null;
    }

    public Response(a error) {
        this.result = null;
        this.error = error;
    }

    public static <T> Response<T> forError(a error) {
        return new Response<>(error);
    }

    public static <T> Response<T> forSuccess(T result) {
        return new Response<>(result);
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public a getError() {
        return error;
    }
}
