package com.luck.picture.lib;

// Stand-in for PictureSelector 2.x PictureSelectionModel: the options of one selection or preview
// request, carried to the stand-in PictureSelectorActivity as Intent extras.

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    public final PictureSelector selector;
    public final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9);
        intent.putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, 0);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureConfig.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, max);
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        intent.putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, min);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(PictureConfig.EXTRA_ENABLE_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureConfig.EXTRA_CAMERA, isCamera);
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(selectionMedia));
        }
        return this;
    }

    /** Opens the gallery; the picks come back to onActivityResult(requestCode, RESULT_OK, data). */
    public void forResult(int requestCode) {
        // Starts the screen on every call, unlike PictureSelector, which skips a call made within
        // its fast-double-click window.
        intent.putExtra(PictureConfig.EXTRA_MODE, PictureConfig.MODE_GALLERY);
        selector.startActivityForResult(intent, requestCode);
    }

    /** Shows the media at position of the list. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        intent.putExtra(PictureConfig.EXTRA_MODE, PictureConfig.MODE_PREVIEW);
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(medias));
        selector.activity.startActivity(intent);
    }
}
