package JalviVel;

import com.netease.nim.uikit.rabbit.custommsg.msg.BaseCustomMsg;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import mvp.MvpView;

import java.util.List;

/**
 * 聊天内容
 */

public interface ChatMessageView extends MvpView {

    /**
     * 显示聊天信息
     */
    void appendMessages(List<IMMessage> messages);

    /**
     * 自定义消息
     */
    void onCustomMessage(BaseCustomMsg customMsg);
}
