/*
 * Callbacks for setting up greetings: an uploaded voice greeting with its text, audio, photo and
 * duration, a saved file, the greeting list, the remaining count and a tip.
 */
package JalviVel;

import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;

import mvp.MvpView;

import java.io.File;
import java.util.List;

public interface SayHelloView extends MvpView {

    /**
     * 上传了talkingtype 2 3
     */
    void onVoiceUploaded(String say, String audio, String photo, long duration);


    /**
     * 保存文件
     */
    void onFileSaved(String type, File file);


    /**
     * 显示打招呼列表
     */
    void showSayHelloList(List<SetSayHelloInfo> sayLists);

    /**
     * 上传 次数用完 剩余次数
     */
    void showRemainingCount(int count);

    /**
     * 提交
     */
    void showSayHelloTip(String msg);


}
