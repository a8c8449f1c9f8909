/*
 * Exits the app: execute calls AppHelper.exit with status 0 and then finishes the Activity the
 * action was built with.
 */
package app.action;

import android.app.Activity;

import helper.AppHelper;

/**
 * <pre>
 *
 * 退出应用
 */
public class ExitAppAction extends BaseAction {

    public ExitAppAction(Activity activity) {
        super(activity);
    }

    public static ExitAppAction create(Activity activity) {
        return new ExitAppAction(activity);
    }

    @Override
    public void execute() {
        AppHelper.exit(0);
        activity.finish();
    }

}
