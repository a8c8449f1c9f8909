/*
 * Fetches post data for a DynamicDetailView: one post's detail by id, or a page of blog news. Each
 * request makes its network call on the RxJava IO scheduler, delivers results on the Android main
 * thread, and is registered through addSubscribe. Results and errors reach the view only while
 * mView is non-null.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.DynamicDetailView;

import subscriber.ApiSubscriber;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.data.RemoteApi;
import com.dalretec.modellib.data.model.dynamic.BlogNewsInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;

import java.util.List;

/**
 * <pre>
 *     desc   : 说说详情
 * </pre>
 */
public class DynamicPresenter2 extends BasePresenter<DynamicDetailView> {


    public DynamicPresenter2(DynamicDetailView view) {
        super(view);
    }


    // 加载动态单个详情
    public void loadDynamicDetail(String id, final int position) {
        // The position argument plays no part in the request; the closure carries it so that
        // showDynamicDetail can tell the view which item the result belongs to.
        addSubscribe(RemoteApi.getDynamicDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribeWith(new ApiSubscriber<DynamicDetailModel>() {
            @Override
            public void onError(String msg) {
                if (mView == null) {
                    return;
                }
                mView.onTipMsg(msg);
            }

            @Override
            public void onSafeNext(DynamicDetailModel dynamicModel) {
                super.onSafeNext(dynamicModel);
                // A response with no model or no blog is dropped silently, so the view gets
                // neither a detail nor an error for it.
                if (dynamicModel == null || dynamicModel.blog == null) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                mView.showDynamicDetail(dynamicModel, position);
            }
        }));
    }

    // 加载更多说说动态
    public void loadBlogs(int page) {
        // The page size is fixed at 20; only the page number comes from the caller.
        addSubscribe(RemoteApi.getNewComments(page,20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribeWith(new ApiSubscriber<List<BlogNewsInfo>>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) {
                    return;
                }
                // Errors for the blog list go to showDynamicError, while loadDynamicDetail's
                // errors go to onTipMsg.
                mView.showDynamicError(msg);
            }

            @Override
            public void onSafeNext(List<BlogNewsInfo> blogNews) {
                super.onSafeNext(blogNews);
                if (mView == null) {
                    return;
                }
                mView.showBlogNews(blogNews);
            }
        }));
    }

}
