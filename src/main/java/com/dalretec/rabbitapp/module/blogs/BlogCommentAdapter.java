/*
 * Binds each blog comment to one item_blog_comment row: avatar, nickname, time, an age badge whose
 * background and icon follow gender, the comment text and a quoted reply block, with emoji codes
 * turned into images by MoonUtil. The grade-show flag is read once from the cached init config
 * when the adapter is built, so a later change to that config does not reach an existing adapter.
 * Level and VIP badges are looked up by key in IconManager and passed to showIcon, which hides the
 * view when no icon is returned and otherwise sizes it through applyIconSize before loading the
 * image.
 */
package com.dalretec.rabbitapp.module.blogs;

import helper.IconManager;

import permission.DensityUtil;

import cache.UserCache;

import image.ImageLoader;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.dalretec.modellib.data.model.IconInfo;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;

public class BlogCommentAdapter extends BaseQuickAdapter<BlogCommentInfo, BaseViewHolder> {
    /**
     * Stays 0 when the cache has no init config or no inner config, and only the value 1 makes
     * convert show the level label.
     */
    public int gradeShow; // 是否显示等级标签

    public BlogCommentAdapter() {
        super(R.layout.item_blog_comment);

        InitConfig initConfig = UserCache.getInstance().getInitConfig();
        if (initConfig != null && initConfig.realmGet$config() != null) {
            this.gradeShow = initConfig.realmGet$config().realmGet$grade_show();
        }
    }

    /**
     * Fixes the height at 16dp and keeps the icon's aspect ratio for the width, so a 60x20 icon
     * gives ratio 3 and a width of 48dp; a height of 0 falls back to a 40dp width. The params
     * object is changed in place, and when called from showIcon it is the view's own params.
     */
    public final void applyIconSize(IconInfo iconInfo, ImageView iv, ViewGroup.LayoutParams layoutParams) {
        // The float cast makes this a floating-point division, so a zero height gives infinity or
        // NaN rather than an exception, and the ternary below then ignores the ratio.
        float ratio = (float) iconInfo.realmGet$w() / iconInfo.realmGet$h();
        layoutParams.height = DensityUtil.dp2px(16.f);
        layoutParams.width = DensityUtil.dp2px(iconInfo.realmGet$h() == 0 ? 40 : 16 * ratio);
        ImageLoader.loadImage(iconInfo.realmGet$url(), iv);
    }

    /**
     * 根据图标的限定大小显示对应的图标, 无图标时隐藏
     */
    public final void showIcon(IconInfo iconInfo, ImageView iv) {
        if (iconInfo == null) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            applyIconSize(iconInfo, iv, iv.getLayoutParams());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, BlogCommentInfo item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader.loadAvatar(item.realmGet$avatar(), ivHead);

        TextView tvAge = helper.getView(R.id.tv_age);
        // The reply block is visible only when replyto_userid is non-empty, but the reply title
        // and content are filled in either way; the avatar is registered for child clicks so the
        // activity's child-click handler receives taps on it.
        helper.setText(R.id.tv_nick, item.realmGet$nickname())
                .setText(R.id.tv_time, item.realmGet$dateline())
                .setText(R.id.tv_age, item.realmGet$age())
                .setBackgroundRes(R.id.tv_age, item.realmGet$gender() == 1 ? R.drawable.bg_male_age : R.drawable.bg_female_age)
                .setText(R.id.tv_content, item.realmGet$content())
                .addOnClickListener(R.id.iv_head)
                .setGone(R.id.cl_reply, !TextUtils.isEmpty(item.realmGet$replyto_userid()))
                .setText(R.id.tv_reply_title, String.format("回复@%s:", item.realmGet$replyto_nickname()))
                .setText(R.id.tv_reply_content, item.realmGet$replyto_content());

        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_reply_content = helper.getView(R.id.tv_reply_content);

        // Gender 1 picks the male icon; any other value, 0 included, picks the female icon,
        // matching the background choice above.
        tvAge.setCompoundDrawablesWithIntrinsicBounds(1 == item.realmGet$gender() ? R.drawable.ic_sex_male : R.drawable.ic_sex_female, 0, 0, 0);

        // Runs after setText so the plain text set above is replaced by a version whose emoji
        // codes are bottom-aligned image spans.
        MoonUtil.identifyFaceExpression(this.mContext, tv_content, item.realmGet$content(), ImageSpan.ALIGN_BOTTOM);
        MoonUtil.identifyFaceExpression(this.mContext, tv_reply_content, item.realmGet$replyto_content(), ImageSpan.ALIGN_BOTTOM);

        if (gradeShow == 1) {
            String labelName = "";

            // Gender 1 with wealth data gives a key such as "wealth_3" for level 3; otherwise
            // charm data gives "charm_<level>"; with neither, the key stays empty and whatever
            // IconManager returns for it decides whether the label shows.
            if (item.realmGet$gender() == 1 && item.realmGet$tuhao() != null) {
                labelName = String.format("wealth_%s", item.realmGet$tuhao().realmGet$level());
            } else if (item.realmGet$charm() != null) {
                labelName = String.format("charm_%s", item.realmGet$charm().realmGet$level());
            }
            IconInfo labelIcon = IconManager.getInstance().getIcon(labelName);
            ImageView ivLabel = helper.getView(R.id.iv_label);
            showIcon(labelIcon, ivLabel);
        }

        // 显示VIP标签
        IconInfo vipIcon = IconManager.getInstance().getIcon(String.format("vip_%s", item.realmGet$vip()));
        // The VIP badge does not depend on gradeShow; a vip value of 2 builds the key "vip_2".
        ImageView ivVip = helper.getView(R.id.iv_vip);
        showIcon(vipIcon, ivVip);
    }
}
