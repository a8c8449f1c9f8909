package JalviVel;

import mvp.BaseView;

/**
 * 设置群组
 */

public interface ClubSettingView extends BaseView {

    /**
     * 群组姓名
     */
    void showSettingName(String name);

    /**
     * 群组提示
     */
    void showSettingTip(String msg);

}
