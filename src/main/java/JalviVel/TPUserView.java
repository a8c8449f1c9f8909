package JalviVel;

import com.dalretec.modellib.data.model.TPUserInfo;

import mvp.MvpView;

/**
 * 同拍用户UI
 */

public interface TPUserView extends MvpView {

    /**
     * 显示拍摄用户
     */
    void showTpUser(int type, TPUserInfo user);


    /**
     * 展示加载了
     */
    void onTpLoaded();

}
