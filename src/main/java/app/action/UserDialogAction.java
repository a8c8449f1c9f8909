/*
 * Shows a user dialog, opened through PageRouter, for the id in the link's userid parameter.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import router.PageRouter;

/**
 * <pre>
 *
 * 用户弹窗
 */
public class UserDialogAction extends BaseAction {

    public String userId;

    public UserDialogAction(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    public static UserDialogAction create(Activity activity, Uri uri) {
        return new UserDialogAction(activity, uri.getQueryParameter("userid"));
    }

    @Override
    public void execute() {
        // Returns early when there is no Activity or it is already finishing, so nothing is shown
        // on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PageRouter.showUserDialog(activity, userId);
    }
}
