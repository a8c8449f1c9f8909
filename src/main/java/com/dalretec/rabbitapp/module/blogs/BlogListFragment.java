/*
 * Shows a paged list of blog posts for either one tab type or one user, with an optional banner
 * header in tab lists. onRefresh resets offset and asks DynamicPresenter for the first page, and
 * load-more asks for the next page. The presenter answers through showDynamicList, which replaces
 * or appends rows and advances offset, or through showHomeTip on failure. A tap first fetches the
 * post's detail, then opens BlogDetailActivity with the post as JSON and its position. The result
 * of that page either patches that row or triggers a full refresh.
 */
package com.dalretec.rabbitapp.module.blogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretec.modellib.data.model.BlogBannerInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.module.dynamic.adapter.DynamicListAdapter;
import com.dalretec.rabbitapp.mvp.presenter.DynamicPresenter;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;

import JalviVel.HomeBaseView;
import image.ImageLoader;
import io.realm.RealmList;
import permission.ErrorToaster;
import permission.JsonUtil;

import java.util.List;

/**
 * 动态列表: 一个动态tab("type"), 或某个用户的动态("userid")。下拉刷新, 上拉加载, 点击进详情。
 */
public class BlogListFragment extends BasePagerFragment implements HomeBaseView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Request code for the detail page; onActivityResult ignores any other code.
     */
    public static final int REQUEST_DETAIL = 100;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public BlogListCallback callback;
    public DynamicPresenter presenter;
    public DynamicListAdapter adapter;
    public LinearLayout bannerView;
    public String type;
    public String userId;
    /**
     * Number of items loaded so far; 0 means the next page replaces the list instead of being
     * appended.
     */
    public int offset; // 下一页的偏移量

    public void setCallback(BlogListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_blog_list;
    }

    @Override
    public void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        // Without arguments, type and userId both stay null, so loadPage lists by a null type.
        if (bundle == null) return;
        type = bundle.getString("type");
        userId = bundle.getString("userid");
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DynamicListAdapter();
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        presenter = new DynamicPresenter(this);
    }

    @Override
    public void initDo() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadPage();
        // Banners belong only to tab lists; a single user's list never requests them.
        if (userId == null) presenter.loadBanners();
        if (callback != null) callback.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage();
    }

    public final void loadPage() {
        if (userId != null) {
            presenter.loadCustomDynamics(userId, offset);
        } else {
            presenter.loadDynamicList(type, offset);
        }
    }

    @Override
    public void showDynamicList(RealmList<DynamicModel> dataList) {
        refreshLayout.setRefreshing(false);
        // Example: a refresh sets offset to 0, a page of 20 replaces the data and offset becomes
        // 20; the next page of 20 is appended and offset becomes 40.
        if (offset == 0) {
            adapter.setNewData(dataList);
        } else {
            adapter.addData(dataList);
        }
        // An empty page ends load-more, while a non-empty one lets it fire again.
        if (dataList.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        offset += dataList.size();
    }

    @Override
    public void showHomeTip(String msg) {
        // offset is left unchanged on failure, so a load-more retry asks for the same page.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        ErrorToaster.show(msg);
    }

    @Override
    public void showBlogBanners(List<BlogBannerInfo> list) {
        // With no banners, any banner header from an earlier load stays as it was.
        if (list == null || list.isEmpty()) return;
        // The header is inflated and added only once; later refreshes reuse it and only replace
        // its images.
        if (bannerView == null) {
            bannerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_blog_banner, recyclerView, false);
            adapter.addHeaderView(bannerView);
        }
        bannerView.removeAllViews();
        for (BlogBannerInfo banner : list) {
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(R.color.blog_line);
            // Width 0 with weight 1 splits the row equally among the banners, each at the fixed
            // banner height.
            bannerView.addView(iv, new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.blog_banner_height), 1));
            ImageLoader.loadImage(banner.realmGet$img(), iv);
            iv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // 应用自己的链接交给动作，其他链接打开网页
                    if (!app.action.ActionDispatcher.dispatch(getActivity(), banner.realmGet$url())) {
                        router.PageRouter.openWebPage(getActivity(), banner.realmGet$url(), null, true);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        DynamicModel item = this.adapter.getItem(position);
        // The position travels with the request so that the reply can be matched to the tapped
        // row.
        if (item != null) presenter.loadDynamicDetail(item.realmGet$blogid(), position);
    }

    @Override
    public void showDynamicItem(DynamicDetailModel blogModel, int position) {
        // 点击后列表可能已刷新: 该位置不再是点中的动态时不处理
        DynamicModel shown = adapter.getItem(position);
        // Guards against a refresh between the tap and the reply: if that position now holds no
        // row, or a row with another blogid, the reply is dropped.
        if (shown == null || !blogModel.blog.realmGet$blogid().equals(shown.realmGet$blogid())) return;
        // Replaces the row with the newer detail copy before the page opens.
        adapter.getData().set(position, blogModel.blog);
        // Data positions exclude the banner header while notifyItemChanged takes adapter
        // positions, so the header count is added; with one header, data row 3 is adapter row 4.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
        intent.putExtra("data", JsonUtil.toJson(blogModel.blog));
        // from_tag carries the data position, which the detail page sends back so this list can
        // find the row.
        intent.putExtra("from_tag", position);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DETAIL) return;
        // RESULT_OK with data patches one row; any other outcome, including a plain back press
        // without a result, reloads the list from the first page.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 详情返回更新后的动态(评论数、赞数)
            int position = data.getIntExtra("from_tag", -1);
            DynamicModel blog = JsonUtil.fromJson(data.getStringExtra("data"), DynamicModel.class);
            // The position is checked against the current size because the list may have changed
            // while the detail page was open.
            if (blog != null && position >= 0 && position < adapter.getData().size()) {
                adapter.getData().set(position, blog);
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                // Passes this fragment to the host so it knows which list changed.
                if (callback != null) callback.onItemChanged(this, position);
            }
        } else {
            // 动态被删除
            onRefresh();
        }
    }

    @Override
    public void onTabSelected(int position) {
    }

    @Override
    public void showUnreadCount(int unreadCount) {
    }

    @Override
    public void onItemChanged(Object o, int position) {
        // Forwards item changes to the host callback, with this fragment as the source.
        if (callback != null) callback.onItemChanged(this, position);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenter from calling back into a destroyed view.
        if (presenter != null) presenter.detachView();
    }
}
