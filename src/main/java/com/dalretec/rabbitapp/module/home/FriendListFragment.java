/*
 * One home tab that lists users. Loading waits until the tab is first really visible. Each refresh
 * then fetches the say-hello setting first; when that result reaches setRefreshing, the fragment
 * loads either followed friends (tab "follow") or the search page for the tab name. Both loads end
 * in showHomeItems, which fills the HomeListAdapter and toggles the empty text. A greet tap is
 * sent through SearchPresenter, and on success the user is marked greeted in the adapter.
 */
package com.dalretec.rabbitapp.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.FloatAdInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.home.BaseMultiItem;
import com.dalretec.rabbitapp.mvp.presenter.FriendListPresenter;
import com.dalretec.rabbitapp.mvp.presenter.SearchPresenter;
import com.pingan.baselibs.pagerfragment.BasePagerFragment;

import JalviVel.FriendView;
import JalviVel.HomeDataView;
import app.data.ApiRepository;
import permission.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个用户列表tab：按tab名加载搜索页（用户和Banner），"follow"页加载关注的人，可以向用户打招呼
 */
public class FriendListFragment extends BasePagerFragment implements HomeDataView, FriendView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The tab name that switches this list from search results to followed friends.
     */
    public static final String FOLLOW = "follow";

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.tv_empty)
    public TextView tv_empty;

    /**
     * Filled by parseBundle from the keys written in buildArguments. type and page are passed
     * straight to loadSearchPage.
     */
    public String name;
    public int type;
    public int page;
    public String style;

    public SearchPresenter searchPresenter;
    public FriendListPresenter friendPresenter;
    public HomeListAdapter adapter;
    /**
     * Ensures only the first real visibility triggers a load. Later visibility changes do not
     * reload; only a pull or a direct onRefresh call does.
     */
    public boolean loaded;

    /**
     * @param name  tab名，搜索的tab
     * @param type  Banner行插在第type*2个用户前
     * @param page  tab序号（从1开始），决定加载的Banner位置
     * @param style tab样式
     */
    public static Bundle buildArguments(String name, int type, int page, String style) {
        // These keys must match the ones parseBundle reads.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("type", type);
        bundle.putInt("page", page);
        bundle.putString("style", style);
        return bundle;
    }

    @Override
    public void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        name = bundle.getString("name");
        type = bundle.getInt("type");
        page = bundle.getInt("page");
        style = bundle.getString("style");
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void initView() {
        searchPresenter = new SearchPresenter(this);
        friendPresenter = new FriendListPresenter(this);
        adapter = new HomeListAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binding the adapter to the list lets BaseQuickAdapter deliver clicks on child views such
        // as the greet button.
        adapter.bindToRecyclerView(rv_list);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initDo() {
    }

    /**
     * 第一次真正可见时加载
     */
    @Override
    public void onRealVisible(boolean isVisibleToUser, boolean isRealVisibleToUser) {
        if (isRealVisibleToUser && !loaded) {
            loaded = true;
            onRefresh();
        }
    }

    /**
     * 先取打招呼设置，结果到setRefreshing后再加载列表
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        searchPresenter.loadSayHelloSetting();
    }

    @Override
    public void setRefreshing(boolean flag) {
        // The flag here is the say-hello setting returned by the presenter. It is not a spinner
        // state.
        searchPresenter.setSayHelloEnabled(flag);
        UserInfo userInfo = ApiRepository.getCachedUserInfo();
        // Friends are always requested with the fixed arguments 0 and 20, so this tab does no
        // paging here.
        if (FOLLOW.equals(name)) {
            friendPresenter.loadFriends(0, 20);
        } else if (userInfo != null) {
            searchPresenter.loadSearchPage(name, false, userInfo, type, page, true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showHomeItems(List<BaseMultiItem> items) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(items);
        // An empty result shows tv_empty instead of leaving a blank list.
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHomeData(List<BaseMultiItem> items, List<BannerInfo> bannerList, List<Friend> imgList, FloatAdInfo floatAd) {
        showHomeItems(items);
    }

    @Override
    public void showFriendsList(List<Friend> friends) {
        List<BaseMultiItem> items = new ArrayList<>();
        if (friends != null) {
            for (Friend friend : friends) {
                BaseMultiItem item = new BaseMultiItem();
                // Friends become itemType 2 rows, which the adapter shows without a greet button.
                // A null friend list gives an empty list.
                item.itemType = 2;
                item.item = friend;
                items.add(item);
            }
        }
        showHomeItems(items);
    }

    /**
     * 加载失败：提示，列表保持原样
     */
    @Override
    public void showPopup(String msg, boolean isEnd) {
        // isEnd is ignored, and the list keeps its current items.
        onTipMsg(msg);
    }

    @Override
    public void onTipMsg(String msg) {
        refreshLayout.setRefreshing(false);
        ErrorToaster.show(msg);
    }

    @Override
    public void showHomeError(String msg) {
        ErrorToaster.show(msg);
    }

    /**
     * 打招呼成功：该行改为已打招呼；语音招呼带回提示文字
     */
    @Override
    public void showNotice(String msg, String duration, String userId, int position) {
        // position is a data index. The adapter's header count is added when notifying, because
        // adapter positions include headers.
        BaseMultiItem item = adapter.getItem(position);
        if (item != null && item.item != null) {
            // Greeted users are keyed by user id, and the set lives in the adapter, so the mark
            // survives setNewData when the same user comes back.
            adapter.greeted.add(item.item.realmGet$userid());
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
        // When the presenter sends no text, a default "sent" string is shown.
        ErrorToaster.show(msg != null ? msg : getString(R.string.home_greet_sent));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BaseMultiItem item = this.adapter.getItem(position);
        if (view.getId() == R.id.btn_greet && item != null && item.item != null) {
            // The row position goes along so showNotice can update the same row afterwards.
            searchPresenter.sendGreetingMessage(position, item.item.realmGet$userid());
        }
    }
}
