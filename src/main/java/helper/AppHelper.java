package helper;

import android.app.Activity;

import java.util.ArrayList;

import app.window.ActivityStack;

public class AppHelper {

    /**
     * Closes every screen and ends the app's process.
     */
    public static void exit(int code) {
        for (Activity activity : new ArrayList<>(ActivityStack.getInstance().getActivityStack())) {
            ActivityStack.getInstance().finishActivity(activity);
        }
        System.exit(code);
    }
}
