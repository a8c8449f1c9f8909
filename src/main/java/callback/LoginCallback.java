package callback;

/**
 * 登录方式切换: the login views ask their host to show the other view
 * (1 = code login view, 2 = password login view).
 */
public interface LoginCallback {

    void switchLoginType(int type);
}
