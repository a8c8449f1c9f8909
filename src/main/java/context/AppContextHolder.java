package context;

import android.content.Context;

/**
 * The application context, set by the Application at start.
 */
public class AppContextHolder {

    public static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
