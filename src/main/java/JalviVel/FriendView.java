/*
 * A single callback that receives a list of friends to display.
 */
package JalviVel;

import com.dalretec.modellib.data.model.Friend;

import mvp.MvpView;

import java.util.List;

public interface FriendView extends MvpView {

    /**
     * 显示好友列表
     */
    void showFriendsList(List<Friend> friends);
}
