/*
 * Shows an incoming fast-video invite as a top-anchored dialog with accept and refuse buttons and
 * a countdown that dismisses it at zero. setInviteMsg must be called before init, which creates
 * the presenter and a Handler that drives handleMessage once a second. Clicks send status strings
 * to the presenter, and every dismissal passes through resetState, which reports "3" unless an
 * answer was given. The presenter's ClubSettingView callbacks then launch the call or close the
 * dialog.
 */
package com.dalretec.rabbitapp.module.fastav;

import JalviVel.ClubSettingView;

import permissionkit.PermissionNames;

import permission.DensityUtil;
import permission.ErrorToaster;
import permission.PermissionUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.window.ActivityStack;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.demo.avchat.AVChatProfile;
import com.netease.nim.demo.avchat.AVChatSoundPlayer;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.pingan.baselibs.base.BaseDialogFragment;
import com.dalretec.rabbitapp.mvp.presenter.FastVideoPresenter;

import image.ImageLoader;

import channel.ChannelManager;

import launcher.FastVideoLauncher;

public class FastVideoFloatDialog extends BaseDialogFragment implements ClubSettingView, Handler.Callback {
    @BindView(R.id.btn_accept)
    public Button btn_accept;
    @BindView(R.id.btn_refuse)
    public Button btn_refuse;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    /**
     * Set only on refuse, or on accept once permissions are granted; resetState reads it to decide
     * whether to report "3".
     */
    public boolean responded;
    public String reply;
    @BindView(R.id.tv_nick)
    public TextView tv_nick;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_count_down)
    public TextView tv_count_down;
    public FastVideoInviteMsg inviteMsg;
    public FastVideoPresenter presenter;
    public Handler handler;
    /**
     * bindInvite sets this to 6000 only for an acceptable invite; otherwise it stays 0 and the
     * first tick dismisses at once.
     */
    public long countdownMillis = 0L;
    /**
     * True from init until resetState; bindInvite and updateCountdown do nothing once it is false.
     */
    public boolean active;

    /**
     * The denied count is ignored; dismissing reaches resetState with responded still false, so
     * "3" is reported.
     */
    private void onPermissionDenied(int deniedNum) {
        ErrorToaster.show("请同意【相机】、【麦克风】和【存储】权限，用于采集音视频数据进行视频通话");
        dismiss();
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.view_fast_video_float;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getDialogStyle() {
        return R.style.top_float_dialog;
    }

    @Override
    public int getDiaLogHeight() {
        return DensityUtil.dp2px(getContext(), 165.0F);
    }

    @Override
    public int getDialogWidth() {
        return DensityUtil.screenWidth - DensityUtil.dp2px(getContext(), 30.0F);
    }

    @Override
    public void init() {
        active = true;
        presenter = new FastVideoPresenter(this);
        handler = new Handler(this);
        if (null == inviteMsg) return;
        bindInvite();
        // Shows the start value before the first tick, e.g. 6000 / 1000 gives "6".
        tv_count_down.setText(String.format("%ss后将自动拒绝", countdownMillis / 1000));
        handler.sendEmptyMessage(0);
    }

    public void bindInvite() {
        if (!active) return;
        // Only this exact type string makes the invite acceptable; any other type disables the
        // accept button and skips the ring.
        boolean canAccept = "video_supei_valid".equals(inviteMsg.type);
        if (canAccept) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.NEW_MSG);
            countdownMillis = 6000;
            responded = false;
        }
        ImageLoader.loadImage(inviteMsg.caller.avatar, iv_head);
        tv_nick.setText(inviteMsg.caller.nickname);
        tv_tips.setText(inviteMsg.msg);
        btn_accept.setText(canAccept ? "接受" : "已失效");
        btn_accept.setClickable(canAccept);
        btn_accept.setTextColor(ContextCompat.getColor(getContext(), canAccept ? R.color.blue_6A66F8 : R.color.white));
        btn_accept.setBackgroundResource(canAccept ? R.drawable.common_bg_white_round30_sp : R.drawable.bg_tran30_white_r30);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each tick shows the value, schedules the next one a second later, then subtracts 1000:
        // from 6000 the text reads 6 down to 1, and the tick after 1 finds 0 and dismisses.
        if (countdownMillis > 0) {
            updateCountdown(countdownMillis);
            handler.sendEmptyMessageDelayed(0, 1000);
            countdownMillis -= 1000;
        } else {
            dismiss();
        }
        return false;
    }

    public final void updateCountdown(long millis) {
        if (dismissed) return;
        if (!active) return;
        if (tv_count_down != null) tv_count_down.setText(String.format("%ss后将自动拒绝", millis / 1000));
    }


    public boolean isDismissed() {
        return dismissed;
    }

    public FastVideoInviteMsg getInviteMsg() {
        return inviteMsg;
    }

    public FastVideoFloatDialog setInviteMsg(FastVideoInviteMsg inviteMsg) {
        this.inviteMsg = inviteMsg;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // resetState runs here and in dismiss; the first run clears inviteMsg, so the second does
        // not report "3" again.
        resetState();
        super.onDismiss(dialog);
    }

    public final void resetState() {
        if (handler != null)
            handler.removeMessages(0);
        // report the invite as unanswered unless the user already responded
        if (null != presenter && null != inviteMsg && !responded)
            presenter.updateStatus(inviteMsg.channelid, "3");
        active = false;
        inviteMsg = null;
    }

    @Override
    public void dismiss() {
        resetState();
        super.dismiss();
    }

    @OnClick
    public void click(View view) {
        // Drops rapid repeat taps and any tap once resetState has cleared inviteMsg.
        if (DoubleUtils.isFastDoubleClick() || presenter == null || inviteMsg == null) return;
        // With the call screen in front and a call running, the dialog just closes, and resetState
        // reports "3".
        if (ActivityStack.getInstance().getCurrentActivity() instanceof FastVideoActivity && AVChatProfile.getInstance().isAVChatting()) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.btn_refuse) {
            responded = true;
            if (handler != null)
                handler.removeMessages(0);
            reply = "2";
            presenter.updateStatus(inviteMsg.channelid, "2");
        } else if (view.getId() == R.id.btn_accept) {
            // The countdown stops before the permission prompt so the dialog is not auto-dismissed
            // while the user answers it.
            if (handler != null)
                handler.removeMessages(0);
            if (null == getContext()) return;
            PermissionUtils.requestPermissionsInternal((Activity) getContext(), null, () -> {
                responded = true;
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

    @Override
    public void showSettingName(String roomName) {
        // Reply "1" with the channel not yet in ChannelManager launches the call. Any other reply
        // just closes. Reply "1" with the channel already present, or with no invite, shows the
        // expired toast before closing.
        if ((inviteMsg != null && !ChannelManager.getInstance().hasChannel(inviteMsg.channelid)) || !"1".equals(reply)) {
            if (getContext() != null && "1".equals(reply)) {
                FastVideoLauncher.start(getContext(), true, inviteMsg.room_name, inviteMsg, roomName);
            }
            dismiss();
            return;
        }
        ErrorToaster.show("当前通话已失效");
        dismiss();
    }
}
