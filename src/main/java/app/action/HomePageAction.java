/*
 * Opens the home page by passing the stored Activity to PageRouter.openHomePage; the action reads
 * no parameters from any link.
 */
package app.action;

import android.app.Activity;

import router.PageRouter;

/**
 * <pre>
 *
 * 首页
 */
public class HomePageAction extends BaseAction {

    public HomePageAction(Activity activity) {
        super(activity);
    }

    public static HomePageAction create(Activity activity) {
        return new HomePageAction(activity);
    }

    @Override
    public void execute() {
        PageRouter.openHomePage(activity);
    }
}
