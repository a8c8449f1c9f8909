package JalviVel;

import mvp.MvpView;

/**
 *
 * 首页刷新
 */

public interface ReadyView extends MvpView {

    /**
     * 刷新信息
     */
    void onReady();
}
