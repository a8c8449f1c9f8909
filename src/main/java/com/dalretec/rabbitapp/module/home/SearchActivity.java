/*
 * Searches users by keyword. The button reads the trimmed text and, when a user is cached, asks
 * SearchPresenter for results, which come back through the HomeDataView callbacks. showHomeItems
 * replaces the list and shows the empty text when nothing matched. Errors and tips become toasts,
 * and the refresh, banner and notice callbacks do nothing here. The presenter is detached when the
 * activity is destroyed.
 */
package com.dalretec.rabbitapp.module.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chat.muliao.R;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.FloatAdInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.home.BaseMultiItem;
import com.dalretec.rabbitapp.mvp.presenter.SearchPresenter;
import com.pingan.baselibs.base.BaseActivity;

import JalviVel.HomeDataView;
import app.data.ApiRepository;
import permission.ErrorToaster;

import java.util.List;

/**
 * 搜索用户：按输入的关键字查找
 */
public class SearchActivity extends BaseActivity implements HomeDataView {

    public EditText et_search;
    public TextView tv_empty;
    public HomeListAdapter adapter;
    public SearchPresenter presenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.home_search);
        et_search = findViewById(R.id.et_search);
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeListAdapter();
        adapter.bindToRecyclerView(rv_list);
        presenter = new SearchPresenter(this);
        findViewById(R.id.btn_do_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = et_search.getText().toString().trim();
                UserInfo userInfo = ApiRepository.getCachedUserInfo();
                // A blank key such as three spaces trims to empty and no request is sent. Without
                // a cached user nothing happens either, and no message is shown.
                if (!key.isEmpty() && userInfo != null) {
                    presenter.loadSearchResults(key, 0, userInfo, 0);
                }
            }
        });
    }

    @Override
    public void initDo() {
    }

    @Override
    public void showHomeItems(List<BaseMultiItem> items) {
        adapter.setNewData(items);
        // Each search replaces the earlier results, so an empty result list clears the rows and
        // shows tv_empty.
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPopup(String msg, boolean isEnd) {
        ErrorToaster.show(msg);
    }

    @Override
    public void showHomeError(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    /**
     * The screen has no refresh indicator, so the flag is ignored.
     */
    @Override
    public void setRefreshing(boolean flag) {
    }

    /**
     * Results only arrive through showHomeItems; home data and notices are ignored here.
     */
    @Override
    public void showHomeData(List<BaseMultiItem> items, List<BannerInfo> bannerList, List<Friend> imgList, FloatAdInfo floatAd) {
    }

    @Override
    public void showNotice(String groupId, String groupName, String message, int isNoticeCall) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
