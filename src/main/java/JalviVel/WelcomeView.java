package JalviVel;

import com.dalretec.modellib.data.model.ErrorDialogInfo;
import com.dalretec.modellib.data.model.GreetResult;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.LeaveRecommendInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.WebAdInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 启动页
 */
public interface WelcomeView extends MvpView {

    /**
     * 配置加载后
     */
    void onInitConfig(InitConfig initConfig);

    /**
     * 启动画面显示完毕
     */
    void onSplashDone();

    /**
     * 离开推荐
     */
    void showLeaveRecommend(List<LeaveRecommendInfo> leaveList);

    /**
     * 用户dialog
     */
    void showGreetDialog(GreetResult data, ErrorDialogInfo errorInfo, WebAdInfo adInfo);

    /**
     * 展示用户
     */
    void showLaunchUser(UserInfo launchUser);

    /**
     * 网页广告
     */
    void showWebAd(WebAdInfo webAdInfo);

}
