package JalviVel;

import com.netease.nim.uikit.rabbit.custommsg.msg.BaseCustomMsg;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.avclub.ClubNoticeInfo;
import com.dalretec.modellib.data.model.avclub.ClubSessionData;
import com.dalretec.modellib.data.model.club.ClubInfo;
import com.dalretec.modellib.data.model.msg.SendMsgMessages;

import mvp.MvpView;

import java.util.List;

/**
 * 通话房间
 */

public interface ChatRoomView extends MvpView {


    /**
     * 系统配置
     */
    void onInitConfig(InitConfig initConfig);

    /**
     * 禁言
     */
    void setMuted(boolean muted);


    /**
     * 系统消息
     */
    void onSystemMessage(BaseCustomMsg customMsg);

    /**
     * 房间展示
     */
    void showCustomMessage(BaseCustomMsg message);

    /**
     * 房间提示
     */
    void showRoomTip(String message);

    /**
     * 房间ID
     */
    String getRoomId();

    /**
     * 设置房间标题
     */
    void setRoomTitle(String title);

    /**
     * 展示通知
     */
    void showClubNotice(ClubNoticeInfo clubNotice);

    /**
     * 群组信息
     */
    void showClubInfo(ClubInfo clubInfo);


    /**
     * 失败
     */
    void sendDiceMsgFail();

    /**
     * 成功
     */
    void sendDiceMsgSuccess();

    /**
     * 失败，黑名单
     */
    void sendFailWithBlackList(int requestCode, IMMessage imMessage);

    /**
     * 发送消息提示
     */
    void sendMsgHint(SendMsgMessages data);

    /**
     * 发送消息失败
     */
    void sendMsgRequestFail();

    /**
     * 发送消息成功
     */
    void sendMsgRequestSuccess(IMMessage message);

    /**
     * 展示本地消息
     */
    void showAsLocalMsg(IMMessage msg);

    /**
     * 展示群成员
     */
    void showTeamInfo(Team team);

    /**
     * 截屏操作
     */
    void takeSnapshot();

    /**
     * 通话信息
     */
    void showClubSession(ClubSessionData chatData);

    /**
     * 房间关闭
     */
    void onRoomClosed();

    /**
     * 历史消息信息
     */
    void showHistoryMessages(List<IMMessage> messages);

}
