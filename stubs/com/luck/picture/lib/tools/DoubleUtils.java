package com.luck.picture.lib.tools;

// Stand-in for PictureSelector 2.x DoubleUtils: tells a second click within a time window.
public final class DoubleUtils {
    public static final long TIME = 800;
    public static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(TIME);
    }

    public static boolean isFastDoubleClick(long window) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < window) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
