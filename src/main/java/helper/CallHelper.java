package helper;

import android.app.Activity;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 发起音视频通话。Minimal target for VideoCallAction: places the call; the call screen is issue 10's.
 */
public class CallHelper {

    public static void startCall(Activity activity, String userId, AVChatType type) {
        AVChatManager.getInstance().call2(userId, type, null, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
