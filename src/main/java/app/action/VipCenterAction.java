/*
 * Opens the VIP center screen: create wraps the Activity, and execute starts the screen with an
 * explicit Intent built from that same Activity.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;

import com.dalretec.rabbitapp.module.mine.VipCenterActivity;

/**
 * <pre>
 *
 * VIP中心
 */
public class VipCenterAction extends BaseAction {

    public VipCenterAction(Activity activity) {
        super(activity);
    }

    public static VipCenterAction create(Activity activity) {
        return new VipCenterAction(activity);
    }

    @Override
    public void execute() {
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }
}
