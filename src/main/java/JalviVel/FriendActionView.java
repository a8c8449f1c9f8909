/*
 * Callbacks that show a friend list or an error from a friend action.
 */
package JalviVel;

import com.dalretec.modellib.data.model.Friend;

import mvp.MvpView;

import java.util.List;

public interface FriendActionView extends MvpView {

    /**
     * 显示好友列表
     */
    void showFriends(List<Friend> friends);

    /**
     * 显示好友操作的错误
     */
    void showFriendError(String msg);
}
