/*
 * Shows a tip through TipHelper on the stored Activity; the action reads no link parameters, so
 * create needs only the Activity.
 */
package app.action;

import android.app.Activity;

import permission.TipHelper;

/**
 * <pre>
 *
 * 提示
 */
public class ToastAction extends BaseAction {

    public ToastAction(Activity activity) {
        super(activity);
    }

    public static ToastAction create(Activity activity) {
        return new ToastAction(activity);
    }

    @Override
    public void execute() {
        TipHelper.showTip(activity);
    }
}
