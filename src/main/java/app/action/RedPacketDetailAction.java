/*
 * Opens the red packet detail screen through PageRouter, using the id taken from the link's
 * redpacket_id query parameter.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import router.PageRouter;

/**
 * <pre>
 *
 * 红包详情
 */
public class RedPacketDetailAction extends BaseAction {

    public String redPacketId;

    public RedPacketDetailAction(Activity activity, String redPacketId) {
        super(activity);
        this.redPacketId = redPacketId;
    }

    public static RedPacketDetailAction create(Activity activity, Uri uri) {
        // getQueryParameter gives null when the parameter is absent, and that null is stored and
        // passed on unchanged.
        return new RedPacketDetailAction(activity, uri.getQueryParameter("redpacket_id"));
    }

    @Override
    public void execute() {
        // Without redpacket_id the screen shows its own failure toast.
        PageRouter.openRedPacketDetail(activity, redPacketId);
    }
}
