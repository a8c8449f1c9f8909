package com.dalretec.rabbitapp.mvp.presenter;

import com.dalretec.modellib.data.model.MPhotoList;

import base.BasePresenter;
import JalviVel.PhotoView;
import app.data.ApiRepository;
import network.ApiSubscriber;

public class PhotoPresenter extends BasePresenter<PhotoView> {

    /**
     * Errors go straight to showPhotoTip, and the base onError is not called.
     */
    public void loadPhotoList(String content) {
        addSubscribe(ApiRepository.fetchPhotoList(content)
                .applySchedulers()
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
     * Uploads the image at path. The returned string is passed to showPhotoError, and failures go
     * to showTextError.
     */
    public void loadTextContent(String path) {
        addSubscribe(ApiRepository.uploadImageFile(path)
                .applySchedulers()
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onError(String errorMsg) {
                        mView.showTextError(errorMsg);
                    }

                    @Override
                    public void onSafeNext(String result) {
                        mView.showPhotoError(result);
                    }
                }));
    }
}
