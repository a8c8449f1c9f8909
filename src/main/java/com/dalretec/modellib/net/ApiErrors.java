package com.dalretec.modellib.net;

import java.io.IOException;

/**
 * The text shown for a failed request: the server's message, or a network notice.
 */
public class ApiErrors {

    public static String getErrorMessage(Throwable e) {
        if (e instanceof ApiError) {
            return ((ApiError) e).getErrorMessage();
        } else if (e instanceof IOException) {
            return "网络连接失败，请稍后重试";
        }
        return e.getMessage();
    }
}
