package JalviVel;

import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 我的账户
 */
public interface MyAccountView extends MvpView {


    /**
     * 显示我的账户
     */
    void showMyAccount(MyAccount info);

    /**
     * 商店礼物选项
     */
    void showGiftShop(List<GiftShopInfo> giftShopInfoList);

}
