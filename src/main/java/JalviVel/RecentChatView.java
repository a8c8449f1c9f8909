/*
 * Declares the message-list screen callbacks for recent conversations and club lists, extending
 * BaseView rather than MvpView.
 */
package JalviVel;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dalretec.modellib.data.model.club.ClubListInfo;

import mvp.BaseView;

import java.util.List;

/**
 * 消息列表
 */

public interface RecentChatView extends BaseView {

    /**
     * 最近会话列表
     */
    void showRecentContacts(List<RecentContact> contacts);

    /**
     * Exposes the hosting Android Activity to callers that need one.
     */
    Activity getActivity();

    /**
     * 会话框
     */
    void showClubList(List<ClubListInfo> list);

    /**
     * 加入群返回
     */
    void showJoinedClubs(List<ClubListInfo> list);
}
