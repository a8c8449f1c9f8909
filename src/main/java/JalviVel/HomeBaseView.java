/*
 * Declares the home screen callbacks: banners, tab selection, unread count, single feed item
 * updates, the whole feed list, tips and generic item changes.
 */
package JalviVel;

import com.dalretec.modellib.data.model.BlogBannerInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;

import io.realm.RealmList;
import mvp.MvpView;

import java.util.List;

/**
 * 首页View
 */
public interface HomeBaseView extends MvpView {


    /**
     * 顶部博客信息
     */
    void showBlogBanners(List<BlogBannerInfo> list);

    /**
     * Receives the index of the selected tab; the valid range depends on the tabs the
     * implementation shows.
     */
    void onTabSelected(int position);

    /**
     * 用户消息
     */
    void showUnreadCount(int unreadCount);

    /**
     * 显示博客
     */
    void showDynamicItem(DynamicDetailModel blogModel, int position);

    /**
     * 首页动态数据列表
     */
    void showDynamicList(RealmList<DynamicModel> dataList);

    /**
     * 显示Tip
     */
    void showHomeTip(String msg);

    /**
     * 显示行程
     */
    void onItemChanged(Object o, int position);
}
