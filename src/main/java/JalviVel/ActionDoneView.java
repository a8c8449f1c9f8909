package JalviVel;

import mvp.MvpView;

/**
 * 次数用完时 加载用户活动
 */

public interface ActionDoneView extends MvpView {

    /**
     * 处理完成
     */
    void onActionDone();
}
