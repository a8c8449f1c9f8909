package JalviVel;

import mvp.MvpView;

/**
 * 通用异常弹框
 */
public interface ErrorMessageView extends MvpView {

    /**
     * 显示错误信息
     */
    void showErrorMessage(String msg);

}
