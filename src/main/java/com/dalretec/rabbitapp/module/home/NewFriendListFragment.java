/*
 * Adds a header above the friend list that holds banners and a row of top-user nicknames. initView
 * inflates the header once and attaches it to the inherited adapter. Each showHomeData call lets
 * the parent fill the list first, then refills the header from the same data.
 */
package com.dalretec.rabbitapp.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.FloatAdInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.home.BaseMultiItem;

import java.util.List;

/**
 * 首页第一个tab：列表上方多一个头部，显示Banner和排行前几名的用户
 */
public class NewFriendListFragment extends FriendListFragment {

    public ViewGroup headerBanner;
    public ViewGroup topUsers;

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so rv_list and adapter exist. Inflating with rv_list as parent
        // but not attached gives the header its layout params before the adapter adds it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_home_list, rv_list, false);
        headerBanner = header.findViewById(R.id.ll_header_banner);
        topUsers = header.findViewById(R.id.ll_top_users);
        adapter.addHeaderView(header);
    }

    @Override
    public void showHomeData(List<BaseMultiItem> items, List<BannerInfo> bannerList, List<Friend> imgList, FloatAdInfo floatAd) {
        super.showHomeData(items, bannerList, imgList, floatAd);
        HomeListAdapter.showBanners(headerBanner, bannerList);
        // 保留第一个子view（标题）
        topUsers.removeViews(1, topUsers.getChildCount() - 1);
        // A null imgList leaves only the title.
        if (imgList != null) {
            for (Friend friend : imgList) {
                TextView view = new TextView(getContext());
                view.setPadding(16, 0, 16, 0);
                view.setText(friend.realmGet$nickname());
                topUsers.addView(view);
            }
        }
    }
}
