/*
 * Serves as the base presenter of the fast audio/video call screens. It relays NIM AVChat state
 * events and hang-up notifications to the view. Both observers are registered when the presenter
 * is built and removed in detachView, so each presenter must be detached to stop receiving events.
 * Every callback first checks mView, which makes events after detach harmless.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.CallView;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import base.BasePresenter;

/**
 * Presenter base of the fast audio/video screens: hands the NIM AVChat call events of the running
 * call to the view (CallView) until detachView.
 */
public class FastAvNimPresenter<V extends CallView> extends BasePresenter<V> {

    /**
     * Kept in a field so that the same instance can be passed with false to unregister it.
     */
    public AVChatStateObserver stateObserver = new AVChatStateObserver() {
        @Override
        public void onCallEstablished() {
            if (mView != null) mView.onCallEstablished();
        }

        @Override
        public void onDisconnectServer(int code) {
            if (mView != null) mView.onDisconnectServer(code);
        }

        @Override
        public void onUserJoined(String account) {
            if (mView != null) mView.onUserJoined(account);
        }

        @Override
        public void onUserLeave(String account, int event) {
            if (mView != null) mView.onUserLeave(account, event);
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // Returns false when no view is attached; otherwise the view decides the result for
            // the frame.
            return mView != null && mView.onVideoFrameFilter(frame, maybeDualInput);
        }

        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {
            if (mView != null) mView.onTakeSnapshotResult(account, success, file);
        }

        @Override
        public void onNetworkQuality(String account, int quality) {
            // The account is dropped; the view gets only the quality value.
            if (mView != null) mView.onNetworkQuality(quality);
        }
    };

    public Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            // Any hang-up notification ends the call on the view; the event's contents are not
            // read.
            if (mView != null) mView.onCallEnd();
        }
    };

    public FastAvNimPresenter(V view) {
        super(view);
        // Registration happens in the constructor, so listening starts as soon as the presenter
        // exists.
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
    }

    @Override
    public void detachView() {
        // Both observers are removed with false before the base class detaches the view.
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        super.detachView();
    }
}
