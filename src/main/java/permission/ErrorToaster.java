/*
 * Shows a short toast on the application context; the resource overload resolves its string and
 * hands it to the text overload.
 */
package permission;

import android.widget.Toast;

import com.pingan.baselibs.utils.PropertiesUtil;

/**
 * Short toasts over the application context.
 */
public class ErrorToaster {

    public static void show(String msg) {
        Toast.makeText(PropertiesUtil.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(PropertiesUtil.appContext.getString(resId));
    }
}
