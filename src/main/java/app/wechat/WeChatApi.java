/*
 * Creates the WeChat SDK API object with the application context, registers the app, and keeps the
 * object in a static field.
 */
package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信api
 *
 */
public class WeChatApi {

    public static IWXAPI api;

    public static void register(Context context) {
        // The same app id string is used for creation and registration. The true argument turns on
        // signature checking.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
