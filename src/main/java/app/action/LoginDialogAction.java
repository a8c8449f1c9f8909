/*
 * Shows the login dialog through PageRouter on the stored Activity; no link parameters are read,
 * so create needs only the Activity.
 */
package app.action;

import android.app.Activity;

import router.PageRouter;

/**
 * <pre>
 *
 * 显示登录弹框
 */
public class LoginDialogAction extends BaseAction {

    public LoginDialogAction(Activity activity) {
        super(activity);
    }

    public static LoginDialogAction create(Activity activity) {
        return new LoginDialogAction(activity);
    }

    @Override
    public void execute() {
        PageRouter.showLoginDialog(activity);
    }
}
