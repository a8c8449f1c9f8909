package JalviVel;

import mvp.MvpView;

/**
 * 动态刷新
 */

public interface RefreshView extends MvpView {

    /**
     * 刷新完成 停止刷新
     */
    void onRefreshDone();
}
