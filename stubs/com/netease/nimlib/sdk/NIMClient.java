package com.netease.nimlib.sdk;

// Stand-in for the NetEase NIM SDK entry: an in-process IM. getService(Class) hands out one
// in-process instance per service class (MsgService, MsgServiceObserve, UserService, ...).

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    public static final Map<Class<?>, Object> services = new HashMap<>();
    /** The logged-in account: the sender of the messages built here. */
    public static String account;

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** Forgets every service and its state (messages, users, observers). */
    public static synchronized void reset() {
        services.clear();
        account = null;
    }

    /** Runs r on the main thread, as the SDK calls its observers there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
