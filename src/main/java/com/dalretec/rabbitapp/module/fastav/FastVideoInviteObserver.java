package com.dalretec.rabbitapp.module.fastav;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.window.ActivityStack;

/**
 * Shows each fast-video invite that arrives over IM: the pop-up dialog over the screen in front,
 * or the overlay window when no screen of the app is in front. A later message about the invite
 * on show (e.g. it has expired) relabels it.
 */
public class FastVideoInviteObserver implements Observer<List<IMMessage>> {
    public static final FastVideoInviteObserver instance = new FastVideoInviteObserver();
    public Application app;
    public FastVideoFloatDialog dialog;
    public FastVideoFloatWindow window;

    /** One observer per process: registering again only hands it the new Application. */
    public static void register(Application app) {
        instance.app = app;
        instance.window = null;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(instance, true);
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (message.getAttachment() instanceof FastVideoInviteMsg) {
                show((FastVideoInviteMsg) message.getAttachment());
            }
        }
    }

    public void show(FastVideoInviteMsg msg) {
        Activity top = ActivityStack.getInstance().getCurrentActivity();
        if (!(top instanceof FragmentActivity) || !((FragmentActivity) top).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            if (window == null) window = new FastVideoFloatWindow(app);
            window.show(msg);
            return;
        }
        if (dialog != null && !dialog.isDismissed() && dialog.getInviteMsg() != null
                && dialog.getInviteMsg().channelid.equals(msg.channelid)) {
            dialog.setInviteMsg(msg).bindInvite();
            return;
        }
        if (!"video_supei_valid".equals(msg.type)) return;
        dialog = new FastVideoFloatDialog().setInviteMsg(msg);
        dialog.show(((FragmentActivity) top).getSupportFragmentManager(), "fast_video_invite");
    }
}
