package helper;

import android.app.Activity;

import com.netease.nim.demo.avchat.AVChatProfile;
import com.netease.nim.demo.avchat.activity.AVChatActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import permission.ErrorToaster;

/**
 * 发起音视频通话：opens the call screen for userId, unless a call is already on.
 */
public class CallHelper {

    public static void startCall(Activity activity, String userId, AVChatType type) {
        if (AVChatProfile.getInstance().isAVChatting()) {
            ErrorToaster.show("正在通话中");
            return;
        }
        AVChatActivity.outgoingCall(activity, userId, type);
    }
}
