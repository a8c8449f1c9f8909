/*
 * Fetches feed data for a home screen through RemoteApi and pushes each result into a
 * HomeBaseView. Every call registers its subscription through addSubscribe. Every callback that
 * touches the view checks mView for null first, since the view may be gone when a response
 * arrives. The two list loaders share a page size of 20 and the same display and error paths. The
 * detail and flower calls carry the caller's list position back, so the view can update that one
 * item.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import subscriber.ApiSubscriber;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.data.RemoteApi;
import JalviVel.HomeBaseView;
import com.dalretec.modellib.data.model.BlogBannerInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicResult;

import java.util.List;

public class DynamicPresenter extends BasePresenter<HomeBaseView> {

    public DynamicPresenter(HomeBaseView homeBaseView) {
        super(homeBaseView);
    }

    /**
     * Requests one page of 20 items selected by hot, with the last argument passed as false.
     * Failures are shown through showHomeTip rather than onTipMsg.
     */
    public void loadDynamicList(String hot, int page) {
        addSubscribe(RemoteApi.getDynamicList(hot, page, 20, false)
                .subscribeWith(new ApiSubscriber<DynamicResult>() {
                    @Override
                    public void onSafeNext(DynamicResult dynamicResult) {
                        super.onSafeNext(dynamicResult);
                        // A null result or a missing view drops the page without any update.
                        if (dynamicResult != null && mView != null)
                            mView.showDynamicList(dynamicResult.realmGet$dynamicList());
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (mView == null) return;
                        mView.showHomeTip(msg);
                    }
                }));
    }

    /**
     * Uses the same display and error path as loadDynamicList, but asks for the "custom" feed of
     * the given userId, 20 per page.
     */
    public void loadCustomDynamics(String userId, int page) {
        addSubscribe(RemoteApi.getDynamics("custom", page, 20, userId)
                .subscribeWith(new ApiSubscriber<DynamicResult>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (mView == null) return;
                        mView.showHomeTip(msg);
                    }

                    @Override
                    public void onSafeNext(DynamicResult dynamicResult) {
                        super.onSafeNext(dynamicResult);
                        if (dynamicResult != null && mView != null)
                            mView.showDynamicList(dynamicResult.realmGet$dynamicList());
                    }
                }));
    }

    public void loadBanners() {
        // The schedulers are set on the source before toObservable, so the request runs on the io
        // scheduler and callbacks reach the main thread.
        addSubscribe(RemoteApi.getBanners()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<List<BlogBannerInfo>>() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSafeNext(List<BlogBannerInfo> blogBannerInfos) {
                        super.onSafeNext(blogBannerInfos);
                        if (mView == null) return;
                        mView.showBlogBanners(blogBannerInfos);
                    }
                })
        );
    }

    /**
     * The position is not sent to the server; the callbacks keep it so showDynamicItem can refresh
     * that row.
     */
    public void loadDynamicDetail(String blogId, int position) {
        addSubscribe(RemoteApi.getDynamicDetail(blogId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<DynamicDetailModel>() {
                    @Override
                    public void onError(String msg) {
                        // Failures here go to onTipMsg, not showHomeTip as in the list loaders.
                        if (mView == null) return;
                        mView.onTipMsg(msg);
                    }

                    @Override
                    public void onSafeNext(DynamicDetailModel dynamicModel) {
                        super.onSafeNext(dynamicModel);
                        // A detail with no blog is treated as empty and is not shown.
                        if (dynamicModel == null || dynamicModel.blog == null)
                            return;
                        if (mView == null) return;
                        mView.showDynamicItem(dynamicModel, position);
                    }
                }));
    }

    /**
     * Sends flowers to the blog with this id, on the io scheduler with callbacks on the main
     * thread.
     */
    public void sendFlowers(String id, int position) {
        addSubscribe(RemoteApi.sendBlogFlowers(
                id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSafeNext(Object response) {
                        super.onSafeNext(response);
                        if (mView == null) return;
                        // The raw response and the position go to the view so it can update the
                        // item at that position.
                        mView.onItemChanged(response, position);
                    }
                }));
    }

}
