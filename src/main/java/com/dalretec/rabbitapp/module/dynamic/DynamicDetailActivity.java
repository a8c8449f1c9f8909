/*
 * Decodes the "data" extra as a JSON list of DynamicModel and keeps only the entry at "position"
 * (default 0). It writes that entry back as "data" and the position as "from_tag", then hands over
 * to BlogDetailActivity.
 */
package com.dalretec.rabbitapp.module.dynamic;

import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.module.blogs.BlogDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 动态列表点进来的详情: "data" 是整页列表, "position" 是点中的那条; 按那条打开动态详情
 */
public class DynamicDetailActivity extends BlogDetailActivity {

    @Override
    public void initDo() {
        List<DynamicModel> list = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<DynamicModel>>() {
        }.getType());
        int position = getIntent().getIntExtra("position", 0);
        // This runs before super.initDo(), so the parent sees a single item's JSON under "data". A
        // position outside the list, or an empty list, throws here.
        getIntent().putExtra("data", new Gson().toJson(list.get(position)));
        getIntent().putExtra("from_tag", position);
        super.initDo();
    }
}
