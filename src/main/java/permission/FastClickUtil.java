package permission;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click within WINDOW ms of the last accepted one is fast.
 */
public class FastClickUtil {

    public static final long WINDOW = 1000;
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < WINDOW) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
