package JalviVel;

import com.dalretec.modellib.data.model.MsgUserInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 群组
 */
public interface MemberView extends MvpView {

    /**
     * 用户列表画面
     */
    void showMembers(List<MsgUserInfo> members);

    /**
     * 异常信息
     */
    void showMemberError(String msg);
}
