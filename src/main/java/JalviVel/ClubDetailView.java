package JalviVel;

import com.dalretec.modellib.data.model.club.ClubDetailInfo;
import com.dalretec.modellib.data.model.club.ClubMemberInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 群组详情
 */

public interface ClubDetailView extends MvpView {

    /**
     * 群组细节版
     */
    void showClubDetail(ClubDetailInfo clubInfo);


    /**
     * 群组加入状态
     */
    void showJoinState(boolean isJoin);


    /**
     * 显示加入失败的提示
     */
    void showClubError(String msg);


    /**
     * 显示群组成员
     */
    void showClubMembers(List<ClubMemberInfo> memberInfos);


    /**
     * 刷新状态
     */
    void refreshClubView();

}
