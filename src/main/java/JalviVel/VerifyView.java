package JalviVel;

import mvp.MvpView;

/**
 * 验证
 */

public interface VerifyView extends MvpView {

    /**
     * 验证开始
     */
    void onVerifyStart();

    /**
     * 异常信息展示
     */
    void showVerifyError(String msg);

    /**
     * 请求验证
     */
    void getCodeSuccess();
}
