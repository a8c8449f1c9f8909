/*
 * Toasts the shared tip string for the given activity.
 */
package permission;

import android.app.Activity;

import com.pingan.baselibs.R;

public class TipHelper {

    public static void showTip(Activity activity) {
        ErrorToaster.show(activity.getString(R.string.tip));
    }
}
