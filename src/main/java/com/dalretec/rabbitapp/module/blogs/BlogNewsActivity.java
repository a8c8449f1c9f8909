/*
 * Lists comment notifications on the user's posts with paging, and opens the post when one is
 * tapped. DynamicPresenter2 loads pages by offset and answers through showBlogNews or
 * showDynamicError. A tap asks the presenter for the post's detail, and showDynamicDetail opens
 * BlogDetailActivity with the post as JSON. There is no pull-to-refresh, so offset only grows.
 */
package com.dalretec.rabbitapp.module.blogs;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.dynamic.BlogNewsInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.rabbitapp.mvp.presenter.DynamicPresenter2;
import com.pingan.baselibs.base.BaseActivity;

import JalviVel.DynamicDetailView;
import image.ImageLoader;
import permission.ErrorToaster;
import permission.JsonUtil;

import java.util.List;

/**
 * 动态通知: 我的动态收到的评论, 点一条打开那条动态
 */
public class BlogNewsActivity extends BaseActivity implements DynamicDetailView, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    public RecyclerView rv_news;

    public DynamicPresenter2 presenter;
    public BaseQuickAdapter<BlogNewsInfo, BaseViewHolder> adapter;
    /**
     * Number of notifications loaded so far, used as the next page's offset; 0 means the page
     * replaces the list.
     */
    public int offset;

    @Override
    public int getContentViewId() {
        return R.layout.activity_blog_news;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.blog_news_title));
        rv_news = findViewById(R.id.rv_news);
        rv_news.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BlogNewsInfo, BaseViewHolder>(R.layout.item_blog_news) {
            @Override
            public void convert(BaseViewHolder helper, BlogNewsInfo item) {
                ImageLoader.loadAvatar(item.realmGet$avatar(), helper.getView(R.id.iv_head));
                helper.setText(R.id.tv_nick, item.realmGet$nickname())
                        .setText(R.id.tv_content, item.realmGet$content())
                        .setText(R.id.tv_time, item.realmGet$dateline());
            }
        };
        adapter.setOnLoadMoreListener(this, rv_news);
        adapter.setOnItemClickListener(this);
        rv_news.setAdapter(adapter);
    }

    @Override
    public void initDo() {
        presenter = new DynamicPresenter2(this);
        // The first request uses offset 0.
        presenter.loadBlogs(offset);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadBlogs(offset);
    }

    @Override
    public void showBlogNews(List<BlogNewsInfo> list) {
        if (offset == 0) adapter.setNewData(list);
        else adapter.addData(list);
        if (list.isEmpty()) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
        // Example: two pages of 10 move offset to 10 and then 20; an empty page ends load-more and
        // leaves offset unchanged.
        offset += list.size();
    }

    @Override
    public void showDynamicError(String msg) {
        // offset is kept on failure, so a retry requests the same page.
        adapter.loadMoreFail();
        ErrorToaster.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BlogNewsInfo news = this.adapter.getItem(position);
        // The position only comes back in showDynamicDetail, where it becomes from_tag.
        if (news != null) presenter.loadDynamicDetail(news.realmGet$blogid(), position);
    }

    @Override
    public void showDynamicDetail(DynamicDetailModel model, int position) {
        Intent intent = new Intent(this, BlogDetailActivity.class);
        intent.putExtra("data", JsonUtil.toJson(model.blog));
        intent.putExtra("from_tag", position);
        // Started without requesting a result, so changes made on the detail page do not flow back
        // into this list.
        startActivity(intent);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initDo has created the presenter.
        if (presenter != null) presenter.detachView();
    }
}
