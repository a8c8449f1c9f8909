/*
 * Opens a web page in a webview: the address comes from the link's url parameter, and execute
 * passes it to PageRouter.openWebPage with null and true as the extra arguments.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import router.PageRouter;

/**
 * <pre>
 *
 * 普通webview打开
 */
public class WebPageAction  extends BaseAction {

    public String url;

    public WebPageAction(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    public static WebPageAction create(Activity activity, Uri uri) {
        return new WebPageAction(activity, uri.getQueryParameter("url"));
    }

    @Override
    public void execute() {
        PageRouter.openWebPage(activity, url, null, true);
    }
}
