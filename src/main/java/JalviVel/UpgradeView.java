package JalviVel;

import com.dalretec.modellib.data.model.InitConfig_Upgrade;

import mvp.MvpView;

/**
 * 版本升级
 */

public interface UpgradeView extends MvpView {

    /**
     * 升级信息
     */
    void showUpgradeInfo(InitConfig_Upgrade upgrade);
}
