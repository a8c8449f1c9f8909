package com.meizu.cloud.pushinternal;

// Stand-in for the Meizu Push SDK's DebugLogger: a plain logger to android.util.Log.

import android.util.Log;

public class DebugLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
