/*
 * Callbacks reporting a failed verification or a successful code request.
 */
package JalviVel;

import mvp.MvpView;

public interface CodeView extends MvpView {

    void onVerifyFail();

    /**
     * 验证请求
     */
    void getCodeSuccess();
}
