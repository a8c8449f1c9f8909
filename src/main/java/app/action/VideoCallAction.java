/*
 * Starts a video call with one user: create reads the callee id from the link's userid parameter,
 * and execute passes it to CallHelper with AVChatType.VIDEO as the call type.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import helper.CallHelper;

/**
 * <pre>
 *
 * 视频通话
 */
public class VideoCallAction extends BaseAction {

    public String userId;

    public VideoCallAction(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    public static VideoCallAction create(Activity activity, Uri uri) {
        return new VideoCallAction(activity, uri.getQueryParameter("userid"));
    }

    @Override
    public void execute() {
        CallHelper.startCall(activity, userId, AVChatType.VIDEO);
    }
}
