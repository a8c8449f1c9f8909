package JalviVel;

import mvp.MvpView;

/**
 * 输入
 */
public interface InputView extends MvpView {

    /**
     * 上传文件失败
     */
    void onUploadError(String msg, int flag);

    /**
     * 显示内容
     */
    void showInputError(String msg, int action);

    /**
     * 设置文字
     */
    void setInputText(String text);

    /**
     * 清空
     */
    void clearInput();

    /**
     * 解绑输入信息
     */
    void showInputResult(String text, String account);
}
