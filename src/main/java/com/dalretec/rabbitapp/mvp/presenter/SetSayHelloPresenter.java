/*
 * Loads, adds and deletes the user's automatic greetings, and uploads image files for them. Each
 * request runs on io and reports on the main thread, and only while the view is attached. Adding a
 * greeting echoes the caller's own arguments back to the view, not the server reply. Deleting
 * returns the list position the caller passed in.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import JalviVel.SayHelloView;
import app.data.ApiRepository;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.ApiSubscriber;

/**
 * 打招呼设置：列表、添加（文字/语音/图片）、上传图片、删除
 */
public class SetSayHelloPresenter extends BasePresenter<SayHelloView> {

    public SetSayHelloPresenter(SayHelloView view) {
        super(view);
    }

    /**
     * mediatype is passed through as given, such as the page types "text", "audio" and "img".
     */
    public void loadSayHelloList(String mediatype) {
        addSubscribe(ApiRepository.fetchAutoSayHelloList(mediatype).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<List<SetSayHelloInfo>>() {
                    @Override
                    public void onSafeNext(List<SetSayHelloInfo> list) {
                        if (mView != null) mView.showSayHelloList(list);
                    }

                    @Override
                    public void onError(String msg) {
                        // A list failure goes to the view twice: showSayHelloTip for the list and
                        // onTipMsg for a general message.
                        if (mView == null) return;
                        mView.showSayHelloTip(msg);
                        mView.onTipMsg(msg);
                    }
                }));
    }

    /**
     * 上传文件，成功后交回服务端地址和文件
     */
    public void uploadImage(final File file) {
        // The File is final so that the success callback can hand the same file back with its URL.
        addSubscribe(ApiRepository.uploadImage(file).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(Map<String, String> map) {
                        // A reply without "url" passes null along with the file.
                        if (mView != null) mView.onFileSaved(map.get("url"), file);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onTipMsg(msg);
                    }
                }));
    }

    /**
     * 添加一条打招呼（autosayhello_add：content, mediatype, filesize, url）
     */
    public void sendMessage(final String content, final String type, final String url, final long length) {
        // The four arguments are sent as content, mediatype, url and filesize.
        addSubscribe(ApiRepository.addAutoSayHello(content, type, url, length).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(Map<String, String> map) {
                        // The server's map is ignored; the view receives the same content, type,
                        // url and length that were sent.
                        if (mView != null) mView.onVoiceUploaded(content, type, url, length);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onTipMsg(msg);
                    }
                }));
    }

    /**
     * 删除成功后交回被删的行号
     */
    public void deleteSayHello(String id, final int position) {
        // The position is not sent to the server; it is only returned to the view.
        addSubscribe(ApiRepository.deleteAutoSayHello(id).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<Object>() {
                    @Override
                    public void onSafeNext(Object result) {
                        // On success the view gets the row index the caller gave, so that it can
                        // remove that row.
                        if (mView != null) mView.showRemainingCount(position);
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) mView.onTipMsg(msg);
                    }
                }));
    }
}
