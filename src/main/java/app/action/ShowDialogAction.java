/*
 * Shows a dialog through PageRouter.showDialog on the stored Activity; create takes only the
 * Activity because no link parameters are used.
 */
package app.action;

import android.app.Activity;

import router.PageRouter;

/**
 * <pre>
 *
 * 显示弹框
 */
public class ShowDialogAction extends BaseAction {

    public ShowDialogAction(Activity activity) {
        super(activity);
    }

    public static ShowDialogAction create(Activity activity) {
        return new ShowDialogAction(activity);
    }

    @Override
    public void execute() {
        PageRouter.showDialog(activity);
    }
}
