/*
 * Unlike the SDK, where MsgServiceObserve is an interface obtained from NIMClient.getService, this
 * stub is a concrete class whose observer lists are public fields.
 */
package com.netease.nimlib.sdk.msg;

// Stand-in for the NetEase NIM SDK MsgServiceObserve: keeps the registered observers; MsgService
// calls them on the main thread when a message or notification arrives or a message changes state.

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    public final List<Observer<List<IMMessage>>> receiveMessageObservers = new ArrayList<>();
    public final List<Observer<CustomNotification>> customNotificationObservers = new ArrayList<>();
    public final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<>();
    public final List<Observer<List<RecentContact>>> recentContactObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveMessageObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(customNotificationObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(msgStatusObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentContactObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        synchronized (list) {
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }
    }

    static <T> void notify(final List<Observer<T>> list, final T event) {
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> copy;
                synchronized (list) {
                    copy = new ArrayList<>(list);
                }
                for (Observer<T> observer : copy) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
