package fastlogin;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the carrier's one-tap ("本机号码一键登录") sign-in SDK, a device service that
 * can't be had here. The real SDK asks the carrier for a token that stands for the SIM's own
 * number; here the token is the SIM's line number itself, read from TelephonyManager (null when
 * the device gives none), and the app server stand-in's quicklogin takes it as the carrier's
 * answer.
 */
public class FastLoginSdk {

    public static String getToken(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
