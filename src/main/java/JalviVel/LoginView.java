/*
 * Callbacks reporting a login outcome: an error message or success.
 */
package JalviVel;

import mvp.MvpView;

public interface LoginView extends MvpView {

    /**
     * 登录异常
     */
    void showLoginError(String msg);

    /**
     * 登录成功
     */
    void onLoginSuccess();
}
