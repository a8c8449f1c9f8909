package JalviVel;

import com.netease.nim.uikit.rabbit.custommsg.msg.BaseCustomMsg;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import mvp.MvpView;

import java.util.List;

/**
 * 消息
 */
public interface MessageView extends MvpView {

    /**
     * 消息列表
     */
    void showMessages(List<IMMessage> messages);

    /**
     * 内容
     */
    void onCustomMessage(BaseCustomMsg message);
}
