package JalviVel;

import com.dalretec.modellib.data.model.MsgUserInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 消息列表
 */
public interface MsgUserView extends MvpView {

    /**
     * 消息列表
     */
    void showMsgUsers(List<MsgUserInfo> msgUsers);

    /**
     * 加载更多消息列表
     */
    void showMoreMsgUsers(List<MsgUserInfo> msgUsers);
}
