package com.dalretec.rabbitapp.module.blogs;

import android.os.Bundle;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.UserInfo;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;

import app.data.ApiRepository;

/**
 * 我的动态: 当前用户发布的动态列表
 */
public class BlogMineActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_blog_container;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.blog_mine_title));
    }

    @Override
    public void initDo() {
        UserInfo me = ApiRepository.getCachedUserInfo();
        Bundle args = new Bundle();
        args.putString("userid", me == null ? "" : me.realmGet$userid());
        BlogListFragment fragment = BasePagerFragment.newInstance(this, BlogListFragment.class, args, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
