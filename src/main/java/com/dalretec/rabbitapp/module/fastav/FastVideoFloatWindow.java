/*
 * Shows an incoming fast-video invite in a floating window built on FloatWindow, using the
 * dialog's layout and the same presenter status calls. show(message) opens the window only for an
 * acceptable invite and then binds its views. The onTick override shows the seconds left, and the
 * onTimeUp override reports "3". Button clicks send "1" or "2" through the presenter, and the
 * ClubSettingView callbacks launch the call or dismiss.
 */
package com.dalretec.rabbitapp.module.fastav;

import JalviVel.ClubSettingView;

import permissionkit.PermissionNames;

import permission.DensityUtil;
import permission.ErrorToaster;
import permission.PermissionUtils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.window.ActivityStack;
import app.window.FloatWindow;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.demo.avchat.AVChatProfile;
import com.netease.nim.demo.avchat.AVChatSoundPlayer;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.dalretec.rabbitapp.mvp.presenter.FastVideoPresenter;

import image.ImageLoader;

import channel.ChannelManager;

import launcher.FastVideoLauncher;

public class FastVideoFloatWindow extends FloatWindow implements ClubSettingView {
    @BindView(R.id.btn_accept)
    public Button btn_accept;
    @BindView(R.id.btn_refuse)
    public Button btn_refuse;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_nick)
    public TextView tv_nick;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_count_down)
    public TextView tv_count_down;
    public FastVideoPresenter presenter = new FastVideoPresenter(this);
    public FastVideoInviteMsg inviteMsg;

    /**
     * Last answer sent, "1" or "2"; show clears it for each new valid invite, and showSettingName
     * launches only on "1".
     */
    public String reply;

    public FastVideoFloatWindow(Context context) {
        super(context);
    }

    /**
     * Treats a permission denial like a timeout, so the invite is reported as "3" after the toast.
     */
    private void onPermissionDenied(int deniedNum) {
        ErrorToaster.show("请同意【相机】、【麦克风】和【存储】权限，用于采集音视频数据进行视频通话");
        onTimeUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fast_video_float;
    }

    @Override
    public void configureView(View view, WindowManager.LayoutParams lp) {
        // Height is 165dp, width is the screen less 30dp, and the window is shifted down by the
        // status bar height; setTiming receives 1000 and 6000.
        lp.height = DensityUtil.dp2px(context, 165.0F);
        lp.width = DensityUtil.screenWidth - DensityUtil.dp2px(context, 30.0F);
        lp.y = DensityUtil.getStatusBarHeight(context);
        setTiming(1000, 6000L);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouch(view, event);
    }

    @Override
    public void onTimeUp() {
        super.onTimeUp();
        // Runs after the base handling; with no invite, e.g. after dismiss cleared it, nothing is
        // reported.
        if (presenter != null && inviteMsg != null)
            presenter.updateStatus(inviteMsg.channelid, "3");
    }

    public final void bindInvite(boolean canAccept, FastVideoInviteMsg inviteMsg) {
        // When no window is showing this returns early, so an invalid invite that arrives with
        // nothing open is dropped. One that arrives while a window is open replaces its contents
        // and shows a disabled accept button.
        if (!isShowing()) return;
        this.inviteMsg = inviteMsg;
        ImageLoader.loadImage(inviteMsg.caller.avatar, iv_head);
        tv_nick.setText(inviteMsg.caller.nickname);
        tv_tips.setText(inviteMsg.msg);
        btn_accept.setText(canAccept ? "接受" : "已失效");
        btn_accept.setClickable(canAccept);
        btn_accept.setTextColor(ContextCompat.getColor(context, canAccept ? R.color.blue_6A66F8 : R.color.white));
        btn_accept.setBackgroundResource(canAccept ? R.drawable.common_bg_white_round30_sp : R.drawable.bg_tran30_white_r30);
    }

    @Override
    public void dismiss() {
        // Cleared first, so a later onTimeUp finds no invite to report.
        inviteMsg = null;
        super.dismiss();
    }

    public FastVideoInviteMsg getInviteMsg() {
        return inviteMsg;
    }

    public void show(FastVideoInviteMsg message) {
        boolean canAccept = "video_supei_valid".equals(message.type);
        if (canAccept) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.NEW_MSG);
            // Only a valid invite rings and opens the window; the answer to the last one is cleared.
            reply = null;
            setAutoDismiss(true);
            show();
        }
        bindInvite(canAccept, message);
    }

    @Override
    public void onTick(long time) {
        super.onTick(time);
        // e.g. 5000 shows "5"; skipped once the window is hidden.
        if (isShowing())
            tv_count_down.setText(String.format("%ss后将自动拒绝", time / 1000));
    }

    @Override
    public void showSettingName(String roomName) {
        // Reply "1" with the channel not yet in ChannelManager launches the call. Any other reply
        // just dismisses. Reply "1" with the channel already present, or with no invite, shows the
        // expired toast first.
        if ((inviteMsg != null && !ChannelManager.getInstance().hasChannel(inviteMsg.channelid)) || !"1".equals(reply)) {
            if (context != null && "1".equals(reply)) {
                FastVideoLauncher.start(context, true, inviteMsg.room_name, inviteMsg, roomName);
            }
            dismiss();
            return;
        }
        ErrorToaster.show("当前通话已失效");
        dismiss();
    }

    @OnClick
    public void click(View view) {
        if (!isShowing() || DoubleUtils.isFastDoubleClick() || presenter == null) return;
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // With the call screen in front and a call running, the window just dismisses and this
        // method sends no status.
        if (activity instanceof FastVideoActivity && AVChatProfile.getInstance().isAVChatting()) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.btn_refuse) {
            if (handler != null)
                handler.removeMessages(0);
            reply = "2";
            presenter.updateStatus(inviteMsg.channelid, "2");
        } else if (view.getId() == R.id.btn_accept) {
            // Pending what-0 messages on the inherited handler are removed before the permission
            // prompt; the answer is only sent once permissions are granted.
            if (handler != null)
                handler.removeMessages(0);
            // With no current activity there is nothing to host the permission request.
            if (null == activity) return;
            PermissionUtils.requestPermissionsInternal(activity, null, () -> {
                reply = "1";
                if (null != presenter)
                    presenter.updateStatus(inviteMsg.channelid, "1");
            }, this::onPermissionDenied, PermissionNames.Group.CAMERA, PermissionNames.Group.MICROPHONE, PermissionNames.Group.STORAGE);
        }
    }

    @Override
    public void showSettingTip(String msg) {
        ErrorToaster.show(msg);
        dismiss();
    }
}
