package JalviVel;

import com.dalretec.modellib.data.model.GreetHelloResult;

import mvp.MvpView;

/**
 * 向异性打招呼（推荐认识）页面
 */

public interface GreetView extends MvpView {

    /**
     * 显示打招呼的结果
     */
    void showGreetResult(GreetHelloResult data);


    /**
     * 发送打招呼
     */
    void onGreetSent();
}
