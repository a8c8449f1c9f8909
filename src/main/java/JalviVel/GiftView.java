package JalviVel;

import com.dalretec.modellib.data.model.MyGift;
import com.dalretec.modellib.data.model.UserInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 送礼物
 */
public interface GiftView extends MvpView {

    /**
     * 显示收礼用户
     *
     * @param giftReceiver 好友
     */
    void showGiftReceiver(UserInfo giftReceiver);

    /**
     * 我收到的礼物画面
     */
    void showMyGifts(List<MyGift> items);
}
