/*
 * Opens a group chat session: create reads the team id from the link's roomid parameter, and
 * execute starts the team session through SessionHelper, passing null as the third argument.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import com.netease.nim.demo.session.SessionHelper;

/**
 * <pre>
 *
 * 群聊
 */
public class TeamChatAction extends BaseAction {

    public String roomId;

    public TeamChatAction(Activity activity, String roomId) {
        super(activity);
        this.roomId = roomId;
    }

    public static TeamChatAction create(Activity activity, Uri uri) {
        return new TeamChatAction(activity, uri.getQueryParameter("roomid"));
    }

    @Override
    public void execute() {
        SessionHelper.startTeamSession(activity, roomId, null);
    }
}
