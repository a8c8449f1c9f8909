package com.netease.nimlib.sdk.avchat;

// Stand-in for the NetEase NIM AVChat call service: a plain in-process call. call2 connects at
// once (the peer joins and the call is established); hangUp2 ends it. joinRoom2 / leaveRoom2 do
// the same for a multi-user room (the room's owner is the peer). Stand-in entries for tests
// and in-process peers: receiveCall (an incoming call reaches the incoming-call observers) and
// peerHangUp (the peer ends the call: the hang-up observers hear it). Observers run on the main
// thread.

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {
    public static final int EVENT_HANG_UP = 0;
    public static final int ERROR_BUSY = 9103;

    public static AVChatManager instance;

    public final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    public final List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>();
    public final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    /** The call under way, or null. */
    public AVChatData currentCall;
    public boolean established;
    public long nextChatId = 1;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager();
        }
        return instance;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        stateObservers.remove(observer);
        if (register) stateObservers.add(observer);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingCallObservers.remove(observer);
        if (register) incomingCallObservers.add(observer);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        hangUpObservers.remove(observer);
        if (register) hangUpObservers.add(observer);
    }

    /** Calls account; the call connects at once. Fails with ERROR_BUSY while another call is on. */
    public void call2(String account, AVChatType type, String extra, final AVChatCallback<AVChatData> callback) {
        if (currentCall != null) {
            callback.onFailed(ERROR_BUSY);
            return;
        }
        final AVChatData data = new AVChatData(nextChatId++, account, type, extra);
        currentCall = data;
        callback.onSuccess(data);
        connect();
    }

    /** Joins roomName; the call connects at once. Fails with ERROR_BUSY while another call is on. */
    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        call2(roomName, type, null, callback);
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (currentCall != null && currentCall.account.equals(roomName)) {
            hangUp2(currentCall.chatId, callback);
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** Stand-in entry: account calls this user. */
    public AVChatData receiveCall(String account, AVChatType type, String extra) {
        final AVChatData data = new AVChatData(nextChatId++, account, type, extra);
        currentCall = data;
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatData> observer : new ArrayList<>(incomingCallObservers)) {
                    observer.onEvent(data);
                }
            }
        });
        return data;
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (currentCall == null || currentCall.chatId != chatId) {
            callback.onFailed(404);
            return;
        }
        callback.onSuccess(null);
        connect();
    }

    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (currentCall != null && currentCall.chatId == chatId) {
            currentCall = null;
            established = false;
        }
        if (callback != null) callback.onSuccess(null);
    }

    /** Stand-in entry: the peer hangs up the call under way. */
    public void peerHangUp() {
        final AVChatData call = currentCall;
        if (call == null) return;
        currentCall = null;
        established = false;
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onUserLeave(call.account, EVENT_HANG_UP);
                }
                AVChatCommonEvent event = new AVChatCommonEvent(call.chatId, call.account);
                for (Observer<AVChatCommonEvent> observer : new ArrayList<>(hangUpObservers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private void connect() {
        final AVChatData call = currentCall;
        established = true;
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onUserJoined(call.account);
                    observer.onCallEstablished();
                }
            }
        });
    }
}
