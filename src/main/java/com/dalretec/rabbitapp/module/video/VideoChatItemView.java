/*
 * Builds one full-screen page of an auto-playing video feed for a single user's video, drawing a
 * profile overlay over a player that the caller supplies. The constructor reads the grade_show
 * flag and then runs initView, which inflates the layout, calls bindData to fill the overlay from
 * the UserVideoEntity, and wires the call, chat, gift, follow and avatar actions. A player added
 * with addVideoView sits at child index 0, under the overlay, and the first-frame image covers it
 * until hideFirstImage runs. Gifts sent from the gift panel come back through giftShopListener,
 * which keeps the last message in giftMsg and plays it on globalAnimView.
 */
package com.dalretec.rabbitapp.module.video;

import cache.UserCache;

import router.PageRouter;

import response.ApiResult;
import subscriber.SimpleApiSubscriber;

import permission.DensityUtil;
import permission.ErrorToaster;
import image.ImageLoader;

import helper.CallHelper;


import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import cn.chat.muliao.R;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.rabbit.GiftShopListener;
import com.netease.nim.uikit.rabbit.GlobalAnimView;
import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.pingan.baselibs.widget.MPVideoView;
import com.dalretec.modellib.data.model.IconInfo;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.MsgUserInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.UserVideoEntity;

import app.data.ApiRepository;

/**
 * 描述：视频自动播放 页码 item
 */
public class VideoChatItemView extends FrameLayout {

    public UserVideoEntity videoEntity;
    public UserInfo userInfo;
    public ImageView firstImageView;
    public View attentionIcon;
    public View playIcon;
    public GlobalAnimView globalAnimView;
    /**
     * When 1, bindData shows every tag icon. Any other value, including the default 0, skips the
     * tag at index 0.
     */
    public int gradeShow;

    public VideoChatItemView(@NonNull Context context, UserVideoEntity entity) {
        super(context);
        videoEntity = entity;
        InitConfig initConfig = UserCache.getInstance().getInitConfig();
        if (initConfig != null && initConfig.realmGet$config() != null) {
            // Read before initView, whose bindData uses it. gradeShow stays 0 when the config or
            // its inner config is missing.
            gradeShow = initConfig.realmGet$config().realmGet$grade_show();
        }
        // videoEntity and gradeShow must already be set here, because initView reads isfollowed
        // and bindData reads gradeShow.
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_main_video, this);
        ButterKnife.bind(view, this);
        userInfo = ApiRepository.getCachedUserInfo();
        attentionIcon = view.findViewById(R.id.attention_iv);
        playIcon = view.findViewById(R.id.iv_video_play);
        globalAnimView = view.findViewById(R.id.v_glob_anim);
        firstImageView = view.findViewById(R.id.video_first_img);
        // Only isfollowed == 1 hides the follow icon. Any other value shows it.
        attentionIcon.setVisibility(videoEntity.isfollowed == 1 ? View.GONE : View.VISIBLE);

        // Runs after firstImageView is found, since bindData loads the cover picture into it.
        bindData();
        findViewById(R.id.video_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the context to Activity, so this view must be built with an Activity
                // context or the click throws ClassCastException.
                CallHelper.startCall((Activity) getContext(), videoEntity.userid, AVChatType.VIDEO);
            }
        });

        findViewById(R.id.chat_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(getContext(), videoEntity.userid);
            }
        });
        findViewById(R.id.gift_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless a P2P customization and its gift listener are both present.
                SessionCustomization customization = SessionHelper.getP2pCustomization();
                if (customization != null && customization.onSendGiftButtonClickListener != null) {
                    // Passes the last stored giftMsg, which is null until a gift is sent or
                    // dismissed, and this view's own listener so that results come back here.
                    customization.onSendGiftButtonClickListener.onClick(getContext(), videoEntity.userid, giftMsg, MsgUserInfo.from(videoEntity.userinfo), giftShopListener);
                }
            }
        });
        attentionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser();
            }
        });

        setPlayIconVisible(false);
    }

    public GiftChatMsg giftMsg;

    public GiftShopListener giftShopListener = new GiftShopListener() {
        @Override
        public void onSendGiftMsg(GiftChatMsg msg) {
            // A null message is ignored, so the previously stored giftMsg is kept.
            if (msg == null) {
                return;
            }
            // 赠送礼物监听
            giftMsg = msg;
            playGiftAnim(giftMsg);
        }

        @Override
        public void onGiftDismiss(GiftChatMsg msg) {
            // Unlike onSendGiftMsg, this stores the message even when it is null.
            giftMsg = msg;
        }

        @Override
        public int getSpend() {
            return 0;
        }
    };

    /**
     * On success it toasts, sets isfollowed to 1 on the shared entity so a rebind still hides the
     * icon, and hides the follow icon. On failure it only toasts the error text.
     */
    public final void followUser() {
        ApiRepository.followUser(videoEntity.userid)
        .subscribe(new SimpleApiSubscriber<ApiResult>() {
            @Override
            public void onSuccess(ApiResult res) {

                ErrorToaster.show(R.string.follow_success);
                videoEntity.isfollowed = 1;
                attentionIcon.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorStr) {
                ErrorToaster.show(errorStr);
            }
        });
    }


    public final void playGiftAnim(GiftChatMsg msg) {
        // Skips the animation when the layout has no v_glob_anim view.
        if (globalAnimView != null) {
            globalAnimView.showGiftAnim(msg);
        }
    }


    public void addVideoView(MPVideoView player) {
        // Index 0 places the player behind every overlay child inflated into this layout, so the
        // controls stay on top.
        addView(player,0);
    }

    public void showFirstImage() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. Posts are not cancelled, so a show and a hide
        // issued within 500 ms both run, in the order they were posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstImageView.setVisibility(VISIBLE);
            }
        }, 500);

    }

    public void bindData() {

        // Black shows behind the video while it has no frame to draw.
        setBackgroundColor(Color.parseColor("#000000"));
        ImageLoader.loadImage(videoEntity.video_pictures, firstImageView);
        // The cover starts visible on every bind and stays up until hideFirstImage runs.
        firstImageView.setVisibility(VISIBLE);

        TextView cityView = findViewById(R.id.city_tv);

        TextView nickView = findViewById(R.id.nick_name_tv);

        // TextUtils.isEmpty treats both null and "" as empty, so the city row is hidden in either
        // case.
        if (TextUtils.isEmpty(videoEntity.userinfo.realmGet$city())) {
            cityView.setVisibility(GONE);
        } else {
            cityView.setVisibility(VISIBLE);
            cityView.setText(videoEntity.userinfo.realmGet$city());
        }

        nickView.setText(videoEntity.userinfo.realmGet$nickname());

        TextView tvAge = findViewById(R.id.tv_age);


        // Only gender 1 gets the male background and icon. Every other value gets the female
        // style.
        tvAge.setBackgroundResource(videoEntity.userinfo.realmGet$gender() == 1 ? R.drawable.bg_male_age : R.drawable.bg_female_age);
        tvAge.setCompoundDrawablesWithIntrinsicBounds(1 == videoEntity.userinfo.realmGet$gender() ? R.drawable.ic_sex_male : R.drawable.ic_sex_female, 0, 0, 0);
        tvAge.setText(String.valueOf(videoEntity.userinfo.realmGet$age()));

        LinearLayout llLabel = findViewById(R.id.ll_label);
        // Clears any earlier labels so that binding again does not duplicate the icons.
        llLabel.removeAllViews();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (videoEntity.tag != null && !videoEntity.tag.isEmpty()) {
            for (int i = 0; i < videoEntity.tag.size(); i++) {
                IconInfo iconInfo = videoEntity.tag.get(i);
                // Null entries are skipped but still count for the index check on the else branch.
                if (iconInfo != null) {
                    if (gradeShow == 1) {

                        ImageView imageView = new ImageView(getContext());

                        float width = 70;
                        if (iconInfo.realmGet$w() != 0 && iconInfo.realmGet$h() != 0) {
                            // Keeps the icon's aspect ratio at a fixed 14 dp height. For example,
                            // w 100 and h 40 give 100*14/40 = 35 dp. When either size is 0, the
                            // default 70 dp is used and the division is avoided.
                            width = iconInfo.realmGet$w() * 14 / iconInfo.realmGet$h();
                        }
                        // Converts dp to pixels with the screen density. The int casts below
                        // truncate any fraction.
                        float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
                        float pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displayMetrics);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) pxWidth, (int) pxHeight);
                        // Adds a 5 dp gap to the left of each icon.
                        params.leftMargin = DensityUtil.dp2px(5);
                        imageView.setLayoutParams(params);


                        ImageLoader.loadImage(iconInfo.realmGet$url(), imageView);

                        llLabel.addView(imageView);
                    }  else if (i != 0){
                        // Same sizing as the branch above, reached only for tags after the first
                        // when gradeShow is not 1.
                        ImageView imageView = new ImageView(getContext());

                        float width = 70;
                        if (iconInfo.realmGet$w() != 0 && iconInfo.realmGet$h() != 0) {
                            width = iconInfo.realmGet$w() * 14 / iconInfo.realmGet$h();
                        }
                        float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
                        float pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displayMetrics);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) pxWidth, (int) pxHeight);
                        params.leftMargin = DensityUtil.dp2px(5);
                        imageView.setLayoutParams(params);

                        ImageLoader.loadImage(iconInfo.realmGet$url(), imageView);

                        llLabel.addView(imageView);
                    }
                }
            }
        }

        TextView signView = findViewById(R.id.sign_tv);
        // The signature line is hidden when the text is null or empty.
        if (TextUtils.isEmpty(videoEntity.userinfo.realmGet$signtext())) {
            signView.setVisibility(GONE);
        } else {
            signView.setVisibility(VISIBLE);
            signView.setText(videoEntity.userinfo.realmGet$signtext());
        }

        ImageView avatarView = findViewById(R.id.avatar_image);
        ImageLoader.loadAvatar(videoEntity.userinfo.realmGet$avatar(), avatarView);
        TextView videoPriceView = findViewById(R.id.tv_video_price);
        // The price is shown only when the server sent non-empty rate text.
        if (!TextUtils.isEmpty(videoEntity.video_rate_text)) {
            videoPriceView.setText(videoEntity.video_rate_text);
            videoPriceView.setVisibility(VISIBLE);
        } else {
            videoPriceView.setVisibility(GONE);
        }


        ImageView lineIv = findViewById(R.id.line_iv);
        // With no online tag, line_iv keeps its layout-defined size and no image is loaded. Unlike
        // the tag icons, this one gets no left margin.
        if(videoEntity.online_tags != null) {
            float width = 70;
            if (videoEntity.online_tags.realmGet$w() != 0 && videoEntity.online_tags.realmGet$h() != 0) {
                width = videoEntity.online_tags.realmGet$w() * 14 / videoEntity.online_tags.realmGet$h();
            }
            float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displayMetrics);
            float w= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) w, (int) h);
            lineIv.setLayoutParams(layoutParams);
            ImageLoader.loadImage(videoEntity.online_tags.realmGet$url(),lineIv);
        }

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an Activity context for the same reason as the call button.
                PageRouter.openUserHome((Activity) getContext(), videoEntity.userid);
            }
        });

    }

    public void hideFirstImage() {
        // Hides the cover 500 ms after the call on the calling thread's Looper. Earlier pending
        // shows and hides are not cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstImageView.setVisibility(GONE);
            }
        }, 500);
    }

    @Override
    public void removeView(View child) {
        // Any child removal, including taking the player out, brings the cover image back so the
        // page shows the still frame again.
        super.removeView(child);
        firstImageView.setVisibility(VISIBLE);
    }

    public void setPlayIconVisible(boolean visible) {
        // GONE removes the icon from layout as well as from view. initView starts it hidden.
        playIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
