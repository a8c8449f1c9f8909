package helper;

import android.app.Activity;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import permission.ErrorToaster;

/**
 * 发起音视频通话（the call screen comes with the calls issue; this places the call on the AVChat
 * service）.
 */
public class CallHelper {

    public static void startCall(Activity activity, String userId, AVChatType type) {
        AVChatManager.getInstance().call2(userId, type, null, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
            }

            @Override
            public void onFailed(int code) {
                ErrorToaster.show("呼叫失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ErrorToaster.show("呼叫失败");
            }
        });
    }
}
