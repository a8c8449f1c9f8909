/*
 * Shows the user's album in a three-column grid and adds one picked photo at a time. The upload
 * button asks for storage permission and opens the image picker. onActivityResult sends the chosen
 * file to PhotoPresenter. showPhotoPath appends the returned URL to the current list and saves the
 * whole album through loadPhotoList. showPhotos then redraws the grid from the returned
 * MPhotoList.
 */
package com.dalretec.rabbitapp.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.MPhotoList;
import com.dalretec.rabbitapp.mvp.presenter.PhotoPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaSelectorUtil;
import com.pingan.baselibs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import JalviVel.PhotoView;
import cn.chat.muliao.R;
import image.ImageLoader;
import permission.ErrorToaster;
import permission.PermissionUtils;

/**
 * 交友相册：上传一张照片，存入相册并显示
 */
public class DatingAlbumActivity extends BaseActivity implements PhotoView {

    public PhotoPresenter presenter;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public View tvEmpty;

    @Override
    public int getContentViewId() {
        return R.layout.activity_dating_album;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.album_title);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dating_album_photo) {
            @Override
            protected void convert(BaseViewHolder helper, String url) {
                ImageLoader.loadImage(url, helper.getView(R.id.iv_photo));
            }
        };
        adapter.bindToRecyclerView(rvList);
        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestStorage(DatingAlbumActivity.this, getString(R.string.local_upload_head_target), new PermissionUtils.RequestSuccessListener() {
                    @Override
                    public void onRequestSuccess() {
                        MediaSelectorUtil.selectImg(DatingAlbumActivity.this, 1, false, null);
                    }
                });
            }
        });
    }

    @Override
    public void initDo() {
        presenter = new PhotoPresenter();
        // mView is set before the first load so the results can reach this activity.
        presenter.mView = this;
        // 不带相册内容即只读取
        presenter.loadPhotoList(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for MediaSelectorUtil's image request is handled; a cancel or
        // another request code does nothing.
        if (requestCode == MediaSelectorUtil.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // An empty selection uploads nothing; otherwise only the first item's path is used.
            if (!medias.isEmpty()) {
                presenter.uploadPhoto(medias.get(0).getPath());
            }
        }
    }

    @Override
    public void showPhotoPath(String url) {
        // Copies the shown list so appending does not change the grid's own data, which changes
        // only when showPhotos arrives. If urls a and b are shown and c is uploaded, the album
        // sent is "a,b,c".
        List<String> album = new ArrayList<>(adapter.getData());
        album.add(url);
        presenter.loadPhotoList(TextUtils.join(",", album));
    }

    @Override
    public void showPhotos(MPhotoList data) {
        adapter.setNewData(data.photos);
        // The empty label follows the list now held by the grid.
        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPhotoError(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void showPhotoTip(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
