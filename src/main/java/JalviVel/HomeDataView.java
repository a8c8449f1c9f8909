package JalviVel;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.FloatAdInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.home.BaseMultiItem;

import mvp.MvpView;

import java.util.List;

/**
 * 首页数据
 */
public interface HomeDataView extends MvpView {

    /**
     * 异常信息
     */
    void showHomeError(String msg);

    /**
     * 刷新数据
     */
    void setRefreshing(boolean flag);

    /**
     * 数据加载
     */
    void showHomeItems(List<BaseMultiItem> items);

    /**
     * 首页数据
     */
    void showHomeData(List<BaseMultiItem> items, List<BannerInfo> bannerList,
                      List<Friend> imgList, FloatAdInfo floatAd);

    /**
     * 弹出通知Tip 只在新用户中调用
     */
    void showPopup(String msg, boolean isEnd);


    /**
     * 弹出通知 只在新用户中调用
     */
    void showNotice(String groupId, String groupName, String message, int isNoticeCall);

}
