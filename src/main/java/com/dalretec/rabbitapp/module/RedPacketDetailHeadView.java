/*
 * Shows the header of a red packet's detail page: getViewId supplies the layout, and setData fills
 * the sender's name into the red_packet_from text and loads the sender's avatar.
 */
package com.dalretec.rabbitapp.module;

import android.content.Context;
import android.widget.TextView;

import com.dalretec.modellib.data.model.UserInfo;
import com.pingan.baselibs.base.BaseFrameView;

import cn.chat.muliao.R;
import image.ImageLoader;

/**
 * 红包详情头部：发红包的人
 */
public class RedPacketDetailHeadView extends BaseFrameView {

    public RedPacketDetailHeadView(Context context) {
        super(context);
    }

    @Override
    public int getViewId() {
        return R.layout.view_red_packet_detail_head;
    }

    /**
     * Looks up both child views on every call, so it can be called again for another sender;
     * userInfo must not be null.
     */
    public void setData(UserInfo userInfo) {
        ((TextView) findViewById(R.id.tv_name)).setText(getContext().getString(R.string.red_packet_from, userInfo.realmGet$nickname()));
        ImageLoader.loadAvatar(userInfo.realmGet$avatar(), findViewById(R.id.iv_avatar));
    }
}
