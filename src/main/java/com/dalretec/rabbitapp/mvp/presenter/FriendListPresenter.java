/*
 * Requests one page of Friend records from RemoteApi.getFriends, at the caller's page and size. It
 * passes the list to the view's showFriendsList, or the error text to onTipMsg.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.FriendView;

import subscriber.ApiSubscriber;
import base.BasePresenter;
import app.data.RemoteApi;
import com.dalretec.modellib.data.model.Friend;

import java.util.List;

/**
 * <pre>
 *     desc   : 好友
 * </pre>
 */
public class FriendListPresenter extends BasePresenter<FriendView> {

    public FriendListPresenter(FriendView view) {
        super(view);
    }

    public void loadFriends(int page, int size) {
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever thread the
        // stream from RemoteApi.getFriends uses.
        addSubscribe(RemoteApi.getFriends(page, size).subscribeWith(new ApiSubscriber<List<Friend>>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                mView.onTipMsg(msg);
            }

            @Override
            public void onSafeNext(List<Friend> friends) {
                super.onSafeNext(friends);
                mView.showFriendsList(friends);
            }
        }));
    }

}
