/*
 * Binds each DynamicModel to an item_dynamic row through BaseQuickAdapter. The avatar and first
 * picture are loaded with ImageLoader. Nickname, time and text are set directly, and the praise
 * and comment counts are formatted through string resources. The picture view is shown or hidden
 * on every bind, so a recycled row never keeps the previous item's picture visible.
 */
package com.dalretec.rabbitapp.module.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;

import image.ImageLoader;

/**
 * 动态列表的行: 头像、昵称、时间、内容、第一张图、赞数和评论数
 */
public class DynamicListAdapter extends BaseQuickAdapter<DynamicModel, BaseViewHolder> {

    public DynamicListAdapter() {
        super(R.layout.item_dynamic);
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicModel item) {
        ImageLoader.loadAvatar(item.realmGet$avatar(), helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nick, item.realmGet$nickname())
                .setText(R.id.tv_time, item.realmGet$dateline())
                .setText(R.id.tv_desc, item.realmGet$description())
                .setText(R.id.tv_praise, mContext.getString(R.string.blog_praise, item.realmGet$praises()))
                .setText(R.id.tv_comment, mContext.getString(R.string.blog_comment, item.realmGet$comments()));
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // A null list, an empty list, or an empty first entry all give no picture. When there are
        // several pictures, only the first is shown.
        String pic = item.realmGet$pictures() == null || item.realmGet$pictures().isEmpty() ? null : item.realmGet$pictures().get(0);
        ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        // The image is loaded only when the view is visible, which avoids a request for an empty
        // path.
        if (!TextUtils.isEmpty(pic)) ImageLoader.loadImage(pic, ivPic);
    }
}
