/*
 * One row layout serves every item. A banner item shows ll_banner with a button per banner; any
 * other type shows ll_user with nickname and avatar, and type 3 also shows a greet button. On each
 * bind, the greeted set decides the greet button's label and enabled state. Clicks on the button
 * go to the item-child click listener.
 */
package com.dalretec.rabbitapp.module.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.home.BaseMultiItem;

import image.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页列表：itemType 0 为Banner行，1/2 为用户行，3 为带打招呼按钮的用户行
 */
public class HomeListAdapter extends BaseQuickAdapter<BaseMultiItem, BaseViewHolder> {

    /**
     * 已打过招呼的用户
     */
    public Set<String> greeted = new HashSet<>();

    public HomeListAdapter() {
        // Passing null data makes BaseQuickAdapter start with an empty list.
        super(R.layout.item_home_user, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        boolean isBanner = item.itemType == 0;
        LinearLayout bannerLayout = helper.getView(R.id.ll_banner);
        // Both sections are toggled on every bind, because a recycled view may have shown the
        // other kind of row before.
        bannerLayout.setVisibility(isBanner ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_user).setVisibility(isBanner ? View.GONE : View.VISIBLE);
        if (isBanner) {
            showBanners(bannerLayout, item.banner);
            return;
        }
        Friend friend = item.item;
        helper.setText(R.id.tv_nick, friend.realmGet$nickname());
        ImageLoader.loadAvatar(friend.realmGet$avatar(), helper.getView(R.id.iv_avatar));
        View greet = helper.getView(R.id.btn_greet);
        greet.setVisibility(item.itemType == 3 ? View.VISIBLE : View.GONE);
        // Greeted state is checked by user id, not by position, so it still holds after the list
        // reloads or reorders.
        boolean done = greeted.contains(friend.realmGet$userid());
        greet.setEnabled(!done);
        helper.setText(R.id.btn_greet, greet.getContext().getString(done ? R.string.home_greeted : R.string.home_greet));
        // The button is registered for child clicks on every user row. On types 1 and 2 it is
        // hidden, so it cannot be tapped.
        helper.addOnClickListener(R.id.btn_greet);
    }

    /**
     * 每个Banner一个按钮，点击打开它的链接
     */
    public static void showBanners(ViewGroup layout, List<BannerInfo> banners) {
        // Old buttons are removed first so a recycled row does not pile them up. A null list
        // leaves the section empty.
        layout.removeAllViews();
        if (banners == null) {
            return;
        }
        for (final BannerInfo banner : banners) {
            TextView view = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_home_banner, layout, false);
            view.setText(banner.realmGet$title());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action dispatcher gets the URL first. When it reports the URL handled,
                    // no web page opens; otherwise the URL opens as a web page titled with the
                    // banner title. The view's context is cast to Activity.
                    if (app.action.ActionDispatcher.dispatch((Activity) v.getContext(), banner.realmGet$url())) return;
                    router.PageRouter.openWebPage((Activity) v.getContext(), banner.realmGet$url(), banner.realmGet$title(), true);
                }
            });
            layout.addView(view);
        }
    }
}
