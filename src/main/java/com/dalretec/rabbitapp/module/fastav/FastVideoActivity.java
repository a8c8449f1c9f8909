/*
 * A fast video-call screen with two entry paths that meet at presenter.session. On an accepted
 * invite, the intent supplies the invite, the caller room and the room; the caller id is the
 * caller room and the called id is the logged-in user. Otherwise the screen checks availability,
 * asks to be invited to the returned room on state 1, and takes the room and matched user in
 * showStartInfo. After session, showJoinInfo keeps the join info and requests a token, showToken
 * joins the AV room, and onCallEstablished verifies the session with joinInfo.cid. Ending paths go
 * through onCallEnd, which the ended flag limits to one run.
 */
package com.dalretec.rabbitapp.module.fastav;

import JalviVel.FastVideoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cache.UserCache;
import channel.ChannelManager;
import cn.chat.muliao.R;
import image.ImageLoader;

import com.dalretec.modellib.data.model.FastCheckResult;
import com.dalretec.modellib.data.model.FastTextBean;
import com.dalretec.modellib.data.model.FastVideoStartInfo;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.JoinInfo;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.mvp.presenter.FastCallPresenter;
import com.netease.nim.demo.avchat.AVChatProfile;
import com.netease.nim.uikit.rabbit.custommsg.msg.BaseCustomMsg;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.pingan.baselibs.base.BaseActivity;

import permission.ErrorToaster;

/**
 * 视频速配：an accepted invite joins the room the server gave; otherwise the screen checks, starts
 * a match and joins the matched room. Either way: session, token, the AV room, verify, hang up.
 */
public class FastVideoActivity extends BaseActivity implements FastVideoView {
    /**
     * Intent extra keys: a boolean flag, the caller room and room strings, and the serialized
     * FastVideoInviteMsg.
     */
    public static final String EXTRA_INVITED = "invited";
    public static final String EXTRA_CALLER_ROOM = "caller_room";
    public static final String EXTRA_INVITE = "invite";
    public static final String EXTRA_ROOM = "room";

    public ImageView iv_head;
    public TextView tv_nick;
    public TextView tv_status;
    public TextView tv_tips;
    public FastCallPresenter presenter;
    public FastVideoInviteMsg inviteMsg;
    /**
     * callerRoom, room, callerId and calledId are filled differently on each path. All four are
     * passed unchanged to session and sessionVerify.
     */
    public String callerRoom;
    public String room;
    public String callerId;
    public String calledId;
    /**
     * Set by showJoinInfo. onCallEstablished reads its cid, so the join info must arrive before
     * the call is established.
     */
    public JoinInfo joinInfo;
    /**
     * Becomes true on the first onCallEnd. It keeps finish and the chatting-flag reset from
     * running twice, and tells onDestroy whether the room still needs leaving.
     */
    public boolean ended;

    @Override
    public int getContentViewId() {
        return R.layout.activity_fast_video;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        iv_head = findViewById(R.id.iv_head);
        tv_nick = findViewById(R.id.tv_nick);
        tv_status = findViewById(R.id.tv_status);
        tv_tips = findViewById(R.id.tv_tips);
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHangUp();
            }
        });
    }

    @Override
    public void initDo() {
        // Marks the app as being in a call. Only onCallEnd clears this mark.
        AVChatProfile.getInstance().setAVChatting(true);
        LoginInfo login = UserCache.getInstance().getLoginInfo();
        // With no login info, the local id is null, and so is callerId or calledId, depending on
        // the path.
        String me = login != null ? login.realmGet$userid() : null;
        presenter = new FastCallPresenter(this);
        // Config and tip texts are loaded on both paths, independently of the call flow.
        presenter.loadInitConfig();
        presenter.loadTextBeans();
        inviteMsg = (FastVideoInviteMsg) getIntent().getSerializableExtra(EXTRA_INVITE);
        // Both the flag and a non-null invite are required. A flag without an invite falls through
        // to matching as the caller.
        if (getIntent().getBooleanExtra(EXTRA_INVITED, false) && inviteMsg != null) {
            // the caller's room is named by the caller's user id
            callerRoom = getIntent().getStringExtra(EXTRA_CALLER_ROOM);
            room = getIntent().getStringExtra(EXTRA_ROOM);
            callerId = callerRoom;
            calledId = me;
            // Registers the invite's channel id with ChannelManager.
            ChannelManager.getInstance().addChannel(inviteMsg.channelid);
            tv_nick.setText(inviteMsg.caller.nickname);
            ImageLoader.loadImage(inviteMsg.caller.avatar, iv_head);
            presenter.loadUserInfo(callerRoom);
            presenter.session(callerId, calledId, room, callerRoom);
        } else {
            callerId = me;
            tv_status.setText(R.string.fast_video_matching);
            // Passes false and null to checkFastCall. The result is delivered to showCheckResult.
            presenter.checkFastCall(false, null);
        }
    }

    @Override
    public void showCheckResult(FastCheckResult checkResult, boolean isExpert) {
        // Any state other than 1 stops the flow with the unavailable text. The screen stays open
        // until the user hangs up.
        if (checkResult.state != 1) {
            tv_status.setText(R.string.fast_video_unavailable);
            return;
        }
        // On the matching path, callerRoom is the room name from the check, and the same name is
        // passed to inviteToRoom.
        callerRoom = checkResult.roomName;
        presenter.inviteToRoom(checkResult.roomName, null);
    }

    @Override
    public void showStartInfo(FastVideoStartInfo startInfo) {
        room = startInfo.room_name;
        // The matched user becomes the called party, and their info is loaded for display.
        calledId = startInfo.userid;
        presenter.loadUserInfo(calledId);
        presenter.session(callerId, calledId, room, callerRoom);
    }

    @Override
    public void onCallConnecting() {
        tv_status.setText(R.string.fast_video_connecting);
    }

    @Override
    public void onLoadError() {
        tv_status.setText(R.string.fast_video_unavailable);
    }

    @Override
    public void showFastText(FastTextBean textBean) {
        tv_tips.setText(textBean.tips);
    }

    @Override
    public void applyInitConfig(InitConfig initConfig) {
    }

    @Override
    public void onMatched(UserInfo accInfo) {
        tv_nick.setText(accInfo.realmGet$nickname());
        ImageLoader.loadImage(accInfo.realmGet$avatar(), iv_head);
    }

    @Override
    public void showJoinInfo(JoinInfo info) {
        joinInfo = info;
        // The token is requested for calledId on both paths. That is the local user when invited
        // and the matched user when matching.
        presenter.loadToken(calledId);
    }

    /** Receives the RTC token (FastCallPresenter.loadToken): joins the AV room with it. */
    @Override
    public void showToken(String token) {
        // Joins room as a video call. Success needs no action here; failure or an exception ends
        // the screen through onCallEnd.
        AVChatManager.getInstance().joinRoom2(room, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
            }

            @Override
            public void onFailed(int code) {
                ErrorToaster.show("进入房间失败");
                onCallEnd();
            }

            @Override
            public void onException(Throwable exception) {
                onCallEnd();
            }
        });
    }

    @Override
    public void showCallError(String msg) {
        ErrorToaster.show(msg);
        onCallEnd();
    }

    @Override
    public void onCallEstablished() {
        tv_status.setText(R.string.fast_video_talking);
        // Verification reuses the four ids and the cid from the join info kept by showJoinInfo.
        presenter.sessionVerify(callerId, calledId, room, callerRoom, joinInfo.cid);
    }

    @Override
    public void onHangUp() {
        // Leaves the AV room before finishing, with no callback. onUserLeave and
        // onDisconnectServer take this path too.
        AVChatManager.getInstance().leaveRoom2(room, null);
        onCallEnd();
    }

    @Override
    public void onUserLeave(String account, int event) {
        // The call ends when any peer leaves, whatever the account or event code.
        onHangUp();
    }

    @Override
    public void onCallEnd() {
        // Rejection, timeout, errors, join failure and hang-up can each arrive, and only the first
        // of them finishes the activity.
        if (ended) return;
        ended = true;
        AVChatProfile.getInstance().setAVChatting(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        // If the screen is destroyed without an ending callback, this still leaves the AV room and
        // clears the chatting flag. The presenter is detached only afterwards.
        if (!ended) onHangUp();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void updateUserLocation() {
    }

    @Override
    public void showInvite(FastVideoInviteMsg data, String account) {
    }

    @Override
    public void onCallStatus(int status) {
    }

    @Override
    public void onCallRejected() {
        onCallEnd();
    }

    @Override
    public void onCallTimeout(int resCode) {
        onCallEnd();
    }

    @Override
    public void onDisconnectServer(int code) {
        onHangUp();
    }

    @Override
    public void onNewNotification(BaseCustomMsg data) {
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }

    @Override
    public void peerVideoOff() {
    }

    @Override
    public void peerVideoOn() {
    }

    @Override
    public void onCallData(AVChatData data) {
    }

    @Override
    public void onNetworkQuality(int quality) {
    }
}
