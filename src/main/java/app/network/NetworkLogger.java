/*
 * Sends debug and info messages under one shared tag, but only after enable() has set the static
 * flag, which starts out false.
 */
package app.network;

import com.meizu.cloud.pushinternal.DebugLogger;

/**
 * 网络请求的log日志
 *
 */
public class NetworkLogger {

    public static String TAG = "AndroidNetworking";

    /**
     * This flag is static and unsynchronized. No method clears it, so once enabled, logging stays
     * on.
     */
    public static boolean enabled;

    public static void debug(String message) {
        if (enabled) {
            DebugLogger.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            DebugLogger.i(TAG, message);
        }
    }

    public static void enable() {
        enabled = true;
    }
}
