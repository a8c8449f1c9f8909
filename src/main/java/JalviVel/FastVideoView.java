/*
 * Extends the call callbacks with the steps of a quick video match: join info, connecting, a
 * matched user, hang-up, config, token, errors and location updates, plus start info, text,
 * invites and check results.
 */
package JalviVel;

import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.dalretec.modellib.data.model.FastCheckResult;
import com.dalretec.modellib.data.model.FastTextBean;
import com.dalretec.modellib.data.model.FastVideoStartInfo;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.JoinInfo;
import com.dalretec.modellib.data.model.UserInfo;

/**
 * 快速视频接通
 */

public interface FastVideoView extends CallView {

    /**
     * 准备接通
     */
    void showJoinInfo(JoinInfo info);

    /**
     * 通话展示
     */
    void onCallConnecting();

    /**
     * 快速匹配接通
     */
    void onMatched(UserInfo accInfo);

    /**
     * 通话关闭
     */
    void onHangUp();

    /**
     * 配置通信
     */
    void applyInitConfig(InitConfig initConfig);

    /**
     * 通信失败
     */
    void showCallError(String msg);

    /**
     * 通信token
     */
    void showToken(String token);

    /**
     * 更新用户位置
     */
    void updateUserLocation();

    void showStartInfo(FastVideoStartInfo startInfo);

    void showFastText(FastTextBean textBean);

    /**
     * The account arrives as its own argument next to the invite message.
     */
    void showInvite(FastVideoInviteMsg data, String account);

    /**
     * The flag arrives separately from the result object, so an implementation must read both.
     */
    void showCheckResult(FastCheckResult checkResult, boolean isExpert);

    /**
     * 加载失败
     */
    void onLoadError();
}
