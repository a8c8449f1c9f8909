/*
 * Declares the callbacks a call screen implements: status changes, end, rejection, timeout,
 * connection, server loss, notifications, snapshots, peer join and leave, frames and network
 * quality.
 */
package JalviVel;

import com.netease.nim.uikit.rabbit.custommsg.msg.BaseCustomMsg;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import mvp.MvpView;

/**
 * 通话对象基础
 */

public interface CallView extends MvpView {
    void onCallStatus(int status);

    void onCallEnd();

    void onCallRejected();

    void onCallTimeout(int resCode);

    void onCallEstablished();

    void onDisconnectServer(int code);

    void onNewNotification(BaseCustomMsg data);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    /**
     * This is the only callback here that returns a value: a boolean given back for each video
     * frame handed in.
     */
    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void peerVideoOff();

    void peerVideoOn();

    void onCallData(AVChatData data);

    void onNetworkQuality(int quality);

}
