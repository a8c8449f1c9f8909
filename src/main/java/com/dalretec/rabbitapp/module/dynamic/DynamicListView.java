/*
 * Shows a pull-to-refresh, load-more list of posts of type mType and opens a tapped post's detail
 * screen. onRefresh and onLoadMoreRequested both go to loadData, which subscribes to requestList
 * and either replaces or extends the adapter's data. mPage is shared by all these calls: zero
 * marks a refresh, and each completed request adds the number of items it returned. A tap goes to
 * showDetail, which fetches the full post, swaps it into its row and starts DynamicDetailActivity
 * through mFragment. mActivity, mFragment and mType are set from outside and must be set before
 * loading or tapping.
 */
package com.dalretec.rabbitapp.module.dynamic;

import subscriber.ApiSubscriber;
import subscriber.SimpleApiSubscriber;

import permission.ErrorToaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.modellib.data.model.dynamic.DynamicResult;
import com.dalretec.modellib.net.ApiErrors;
import com.dalretec.rabbitapp.base.BaseMainFragment;
import com.dalretec.rabbitapp.module.dynamic.adapter.DynamicListAdapter;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.data.RemoteApi;

import io.reactivex.functions.Function;

public class DynamicListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    public Activity mActivity;
    public BaseMainFragment mFragment;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout mRefreshLayout;

    public DynamicListAdapter mAdapter;

    public long mLastRequestTime;

    /**
     * An item offset, not a page number: after a refresh of 20 items it is 20, so the next
     * load-more asks for 20 items starting at 20.
     */
    public int mPage;
    public List<DynamicModel> mDataList;
    public String mType;

    @Override
    public void onRefresh() {
        // Zero is what makes loadData replace the list and drive the spinner instead of appending.
        mPage = 0;
        mLastRequestTime = System.currentTimeMillis();
        loadData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // While a refresh runs, mPage is zero, so a load-more started now would run as a second
        // refresh; it is dropped instead.
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        mLastRequestTime = System.currentTimeMillis();
        loadData(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicModel item = (DynamicModel) adapter.getItem(position);
        if (item != null) {
            showDetail(item, position);
        }
    }

    public final void showDetail(DynamicModel item, final int position) {
        // The request runs on the io scheduler and its callbacks on the main thread, because
        // onSuccess changes the adapter and starts an activity.
        RemoteApi.getDynamicDetail(item.realmGet$blogid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<DynamicDetailModel>() {
            @Override
            public void onError(String errorMsg) {
                ErrorToaster.show(TextUtils.isEmpty(errorMsg) ? "查看该详情失败，请刷新列表" : errorMsg);
            }

            @Override
            public void onSuccess(DynamicDetailModel model) {
                super.onSuccess(model);
                if (model == null || model.blog == null || mAdapter == null) {
                    return;
                }
                DynamicModel data = model.blog;
                // The fetched detail replaces the tapped row, so the list passed on below carries
                // the full item. position is the one captured at click time: a refresh since then
                // may have put another post there, or none, and then the tap is dropped.
                DynamicModel shown = mAdapter.getItem(position);
                if (shown == null || !data.realmGet$blogid().equals(shown.realmGet$blogid())) return;
                mAdapter.getData().set(position, data);
                mAdapter.notifyItemChanged(position);

                // The whole list goes as JSON along with the index, and request code 101 sends the
                // result to mFragment's onActivityResult.
                Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(mAdapter.getData()));
                intent.putExtra("position", position);
                mFragment.startActivityForResult(intent, 101);
            }
        });
    }

    public final Observable<DynamicResult> requestList(boolean cache, final boolean isRefresh) {
        // mPage is read when this is called, and the page size is fixed at 20.
        return RemoteApi.getDynamicList(mType, mPage, 20, cache)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<DynamicResult>>() {
                    @Override
                    public ObservableSource<DynamicResult> apply(Throwable throwable) throws Exception {
                        //出错时提示，刷新以空结果继续
                        ErrorToaster.show(ApiErrors.getErrorMessage(throwable));
                        // Only load-more has a footer to mark as failed, and it goes on with no
                        // result and no end, so loadData does not mark the list's end over it. A
                        // refresh's spinner is left to the subscriber in loadData.
                        if (!isRefresh) {
                            mAdapter.loadMoreFail();
                            return Observable.never();
                        }
                        // empty() completes at once, so loadData's onComplete stops the spinner
                        // with count 0 and mPage stays 0.
                        return Observable.empty();
                    }
                });
    }

    public final void loadData(boolean cache) {
        // Decided once per call and captured by the callbacks, so a later change to mPage doesn't
        // alter how this response is applied.
        boolean isRefresh = mPage == 0;
        if (isRefresh) {
            mRefreshLayout.setRefreshing(true);
        }
        requestList(cache, isRefresh).subscribeWith(new ApiSubscriber<Object>() {
            // Size of the latest page received; it stays 0 if no page arrives, which load-more
            // treats as the list's end.
            public int count;

            @Override
            public void onError(String errorMsg) {
                ErrorToaster.show(errorMsg);
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (isRefresh) {
                    //刷新，当前完成
                    mRefreshLayout.setRefreshing(false);
                } else if (count == 0) {
                    //到头了
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                // For example, 0 + 20 after a refresh of 20 items, then 20 + 13 = 33 after a
                // load-more of 13. A refresh that returns nothing leaves mPage at 0, so the next
                // load-more also runs as a refresh.
                mPage += count;
            }

            @Override
            public void onSafeNext(Object data) {
                if (data == null) {
                    return;
                }
                DynamicResult dynamicResult = ((DynamicResult) data);
                count = dynamicResult.realmGet$dynamicList().size();
                if (isRefresh) {
                    // mDataList is the adapter's own list: replaced on refresh, and extended by
                    // addData on load-more.
                    mDataList = dynamicResult.realmGet$dynamicList();
                    mAdapter.setNewData(dynamicResult.realmGet$dynamicList());
                } else {
                    mAdapter.addData(dynamicResult.realmGet$dynamicList());
                }
            }
        });
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this view and returns it, and ButterKnife then fills
        // mRecyclerView and mRefreshLayout, which the lines below need.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_dynamic_list, this));
        mAdapter = new DynamicListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
    }
}
