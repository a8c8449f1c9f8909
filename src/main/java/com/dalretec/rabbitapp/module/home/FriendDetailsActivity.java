/*
 * Shows one user's page from the "userid" extra. That id drives a user-info request, whose
 * nickname becomes the title and a label shown on success. The same id is given to a
 * BlogListFragment placed in fl_container. The two run independently, and refreshAfterPublish
 * reloads the fragment's list.
 */
package com.dalretec.rabbitapp.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.module.blogs.BlogListFragment;
import com.pingan.baselibs.base.BaseActivity;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.SimpleApiSubscriber;
import app.data.ApiRepository;
import permission.ErrorToaster;

/**
 * 用户主页: 昵称和他发布的动态
 */
public class FriendDetailsActivity extends BaseActivity {
    public TextView tv_nick;

    public BlogListFragment blogList;

    @Override
    public int getContentViewId() {
        return R.layout.activity_blog_container;
    }

    @Override
    public void initView() {
        tv_nick = findViewById(R.id.tv_nick);
    }

    @Override
    public void initDo() {
        String userId = getIntent().getStringExtra("userid");
        // The request runs on the io scheduler and is observed on the main thread because the
        // callbacks touch views. An error only toasts, and the label keeps whatever visibility the
        // layout gave it.
        ApiRepository.fetchUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                setTitle(userInfo.realmGet$nickname());
                tv_nick.setText(userInfo.realmGet$nickname());
                tv_nick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                ErrorToaster.show(msg);
            }
        });
        Bundle args = new Bundle();
        args.putString("userid", userId);
        // The fragment gets the same "userid" key in its arguments.
        blogList = BasePagerFragment.newInstance(this, BlogListFragment.class, args, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, blogList).commit();
    }

    /**
     * 发布动态后刷新他的动态列表
     */
    public void refreshAfterPublish(boolean refresh) {
        // Does nothing until the fragment and its presenter exist, so an early call is silently
        // dropped.
        if (refresh && blogList != null && blogList.presenter != null) blogList.onRefresh();
    }
}
