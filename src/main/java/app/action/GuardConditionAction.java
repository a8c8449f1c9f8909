/*
 * Requests the guard condition for one user: create reads the userid query parameter from the
 * link, and execute hands the Activity and that id to GuardUtils.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import com.netease.nim.uikit.rabbit.guard.GuardUtils;

/**
 * <pre>
 *
 * 守护条件
 */
public class GuardConditionAction extends BaseAction {

    public String userId;

    public GuardConditionAction(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    public static GuardConditionAction create(Activity activity, Uri uri) {
        // Null when the link has no userid parameter.
        return new GuardConditionAction(activity, uri.getQueryParameter("userid"));
    }

    @Override
    public void execute() {
        GuardUtils.requestGuardCondition(activity, userId);
    }
}
