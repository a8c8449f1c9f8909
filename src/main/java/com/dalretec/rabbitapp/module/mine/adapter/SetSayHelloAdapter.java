/*
 * Binds one greeting per row, showing its text, audio row or image according to mediatype. Image
 * rows also load their picture from the item's url.
 */
package com.dalretec.rabbitapp.module.mine.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;

import cn.chat.muliao.R;
import image.ImageLoader;

/**
 * 打招呼列表：按 mediatype 显示文字、语音或图片
 */
public class SetSayHelloAdapter extends BaseQuickAdapter<SetSayHelloInfo, BaseViewHolder> {

    public SetSayHelloAdapter() {
        super(R.layout.item_set_say_hello);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetSayHelloInfo item) {
        // setGone shows a view when its flag is true and sets it to GONE otherwise, so only the
        // view that matches mediatype stays; an unknown mediatype hides all three. Clicks on
        // delete, audio and image go to the adapter's child click listener.
        helper.setGone(R.id.tv_content, "text".equals(item.mediatype))
                .setGone(R.id.audio_ll, "audio".equals(item.mediatype))
                .setGone(R.id.iv_image, "img".equals(item.mediatype))
                .setText(R.id.tv_content, item.content)
                .addOnClickListener(R.id.btn_delete, R.id.audio_ll, R.id.iv_image);
        // Only image rows load a URL; text and audio rows leave the ImageView as it is.
        if ("img".equals(item.mediatype)) {
            ImageLoader.loadImage(item.url, helper.getView(R.id.iv_image));
        }
    }
}
