package JalviVel;

import com.dalretec.modellib.data.model.MineMenuEntity;
import com.dalretec.modellib.data.model.UserExtInfo;

import mvp.BaseView;

/**
 * 个人中心View
 */
public interface MineView extends BaseView {

    /**
     * 显示用户额外信息
     */
    void showUserExtInfo(UserExtInfo info);

    /**
     * 显示菜单
     */
    void showMineMenu(MineMenuEntity entity);

}
