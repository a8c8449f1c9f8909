/*
 * Uploads the media for a new dynamic and then publishes it. Each image is sent through
 * uploadFile. A video first sends its cover, then the video itself, and both URLs reach the view
 * together. publishDynamic posts the text, picture list and video URL. Errors report 1 for image
 * uploads and 0 for cover or video uploads, which lets the view tell them apart.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.InputView;

import response.ApiResult;
import subscriber.ApiSubscriber;
import app.data.ApiRepository;
import app.data.RemoteApi;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 发布动态: 逐个上传图片(或视频及其封面), 再发布
 */
public class PostDynamicPresenter extends BasePresenter<InputView> {

    public PostDynamicPresenter(InputView view) {
        super(view);
    }

    /**
     * 上传一张图片, 成功后把地址交给 showInputError(url, 1)
     */
    public void uploadFile(String path, int selectType) {
        // The selectType argument is not read; every call sends the file as a blog image.
        addSubscribe(RemoteApi.uploadBlogImage(path)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(Map<String, String> map) {
                        // A reply without "url" hands null to the view.
                        if (mView != null) mView.showInputError(map.get("url"), 1);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onUploadError(msg, 1);
                    }
                }));
    }

    /**
     * 先传封面再传视频, 成功后 showInputResult(视频地址, 封面地址)
     */
    public void uploadVideoCover(String coverPath, final String videoPath) {
        // This starts the cover and video chain; the video upload begins only after the cover
        // succeeds, so a failed cover never uploads the video.
        addSubscribe(RemoteApi.uploadBlogImage(coverPath)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(Map<String, String> map) {
                        // This runs without the mView check because it only starts the next
                        // request, and that request's callbacks check the view themselves.
                        uploadVideo(map.get("url"), videoPath);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onUploadError(msg, 0);
                    }
                }));
    }

    /**
     * Can also be called directly with a cover URL that is already known; the final coverUrl is
     * captured for the success callback.
     */
    public final void uploadVideo(final String coverUrl, String videoPath) {
        addSubscribe(ApiRepository.uploadVideoFromPath(videoPath)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onSafeNext(String videoUrl) {
                        // The view receives the video URL first, then the cover URL.
                        if (mView != null) mView.showInputResult(videoUrl, coverUrl);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onUploadError(msg, 0);
                    }
                }));
    }

    public void publishDynamic(String description, String pictures, String videoUrl) {
        addSubscribe(RemoteApi.addBlog(description, pictures, videoUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onSafeNext(ApiResult result) {
                        // Success clears the input; the ApiResult is not read.
                        if (mView != null) mView.clearInput();
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the error message is written into the input text.
                        if (mView != null) mView.setInputText(msg);
                    }
                }));
    }
}
