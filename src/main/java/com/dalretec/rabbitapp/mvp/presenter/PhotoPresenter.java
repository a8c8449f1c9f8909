/*
 * Connects a PhotoView to two repository calls: one takes a content string and emits an
 * MPhotoList, the other uploads an image file and emits a string. Each call converts its source
 * with toObservable, runs it on the io scheduler, observes it on the Android main thread and
 * registers it with addSubscribe. Each call reports errors through its own view method.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.MPhotoList;

import base.BasePresenter;
import JalviVel.PhotoView;
import app.data.ApiRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.ApiSubscriber;

public class PhotoPresenter extends BasePresenter<PhotoView> {

    /**
     * The content string goes to ApiRepository.saveDatingAlbum, and the MPhotoList it emits goes
     * to showPhotos; errors go to showPhotoTip, not showPhotoError.
     */
    public void loadPhotoList(String content) {
        addSubscribe(ApiRepository.saveDatingAlbum(content)
                .toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<MPhotoList>() {
                    @Override
                    public void onError(String errorMsg) {
                        mView.showPhotoTip(errorMsg);
                    }

                    @Override
                    public void onSafeNext(MPhotoList photoList) {
                        mView.showPhotos(photoList);
                    }
                }));
    }

    /**
     * Uploads the image at path. The returned string is passed to showPhotoPath, and failures go
     * to showPhotoError.
     */
    public void uploadPhoto(String path) {
        addSubscribe(ApiRepository.uploadImageFile(path)
                .toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onError(String errorMsg) {
                        mView.showPhotoError(errorMsg);
                    }

                    @Override
                    public void onSafeNext(String result) {
                        mView.showPhotoPath(result);
                    }
                }));
    }
}
