package JalviVel;

import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 账户
 */

public interface AccountView extends MvpView {

    /**
     * 显示我的账户
     */
    void showAccount(MyAccount account);

    /**
     * 礼物选项
     */
    void showGifts(List<GiftShopInfo> giftList);
}
