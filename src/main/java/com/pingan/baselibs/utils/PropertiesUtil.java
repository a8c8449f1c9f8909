package com.pingan.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (one SharedPreferences file), keyed by strings; SpKey names the fixed keys.
 */
public class PropertiesUtil {

    public static class SpKey {
        public static final String AGREE_AGREEMENT = "agree_agreement";
        public static final String TEENAGER_MODE_OPEN = "teenager_mode_open";
        public static final String USER_LOGIN_TOKEN = "user_login_token";
        public static final String REGISTER_IN_LIST = "register_in_list";
        public static final String LOGIN_BY_FAST = "login_by_fast";
        public static final String SELECT_PIC = "select_pic";
    }

    public static Context appContext;
    public static PropertiesUtil instance;
    public SharedPreferences sp;

    /**
     * Called once by the Application, before any getInstance().
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = null;
    }

    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) {
            instance = new PropertiesUtil();
            instance.sp = appContext.getSharedPreferences("app_properties", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
