/*
 * Opens a one-to-one chat session: create reads the target user id from the link's userid query
 * parameter, and execute starts the session through NimUIKit with that id.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * <pre>
 *
 * 单聊
 */
public class P2pChatAction extends BaseAction {

    public String userId;

    public P2pChatAction(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    public static P2pChatAction create(Activity activity, Uri uri) {
        return new P2pChatAction(activity, uri.getQueryParameter("userid"));
    }

    @Override
    public void execute() {
        NimUIKit.startP2PSession(activity, userId);
    }
}
