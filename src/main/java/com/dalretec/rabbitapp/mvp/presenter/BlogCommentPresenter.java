/*
 * Loads a blog's comments a page at a time and posts new comments or replies. Each call sends its
 * request on the io scheduler and delivers the result on the main thread. Results go to the view
 * only while it is still attached, and addSubscribe registers each request with the base
 * presenter.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.CommentView;

import response.ApiResult;
import subscriber.ApiSubscriber;
import app.data.RemoteApi;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;

import java.util.List;

/**
 * 动态评论: 分页加载(每页20)和发表/回复评论
 */
public class BlogCommentPresenter extends BasePresenter<CommentView> {

    public BlogCommentPresenter(CommentView view) {
        super(view);
    }

    public void loadComments(String blogId, int offset) {
        // The page size is fixed at 20 and the caller's offset is passed through unchanged; list
        // and error both go to the view's comment callbacks.
        addSubscribe(RemoteApi.getBlogComments(blogId, offset, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<List<BlogCommentInfo>>() {
                    @Override
                    public void onSafeNext(List<BlogCommentInfo> comments) {
                        // The null check drops a reply that arrives after the view has gone.
                        if (mView != null) mView.showComments(comments);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.showCommentError(msg);
                    }
                }));
    }

    public void submitComment(String blogId, String replyToId, String content) {
        addSubscribe(RemoteApi.addBlogComment(blogId, replyToId, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onSafeNext(ApiResult result) {
                        // The returned ApiResult is not read; the view is only told that the post
                        // succeeded, so it must reload to see the new comment.
                        if (mView != null) mView.onCommentPosted();
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onTipMsg(msg);
                    }
                }));
    }
}
