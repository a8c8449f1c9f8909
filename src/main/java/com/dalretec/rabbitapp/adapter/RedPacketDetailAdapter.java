/*
 * List adapter that turns each RedPacketInfo into one text row of the item_mine_text_row layout.
 */
package com.dalretec.rabbitapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.RedPacketInfo;

import cn.chat.muliao.R;

/**
 * 红包领取记录：谁领了多少
 */
public class RedPacketDetailAdapter extends BaseQuickAdapter<RedPacketInfo, BaseViewHolder> {

    public RedPacketDetailAdapter() {
        super(R.layout.item_mine_text_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketInfo item) {
        // Formats red_packet_take with the nickname and the gold count as its two arguments, in
        // that order.
        helper.setText(R.id.tv_title, mContext.getString(R.string.red_packet_take, item.nickname, item.goldnum));
    }
}
