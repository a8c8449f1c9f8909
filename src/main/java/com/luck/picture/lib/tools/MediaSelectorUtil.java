/*
 * Opens the PictureSelector gallery with the shared theme in several preset modes. Image picks
 * come back under request code 1 and video picks under 2, so the calling activity or fragment
 * tells results apart by these codes in onActivityResult.
 */
package com.luck.picture.lib.tools;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import cn.chat.muliao.R;

/**
 * 媒体选择：图片结果请求码 1，视频结果请求码 2
 */
public class MediaSelectorUtil {
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_VIDEO = 2;

    /**
     * 选择头像：单张图片，裁剪
     */
    public static void selectAvatar(Activity activity, boolean isCamera) {
        // Exactly one image with cropping, so the result holds a single avatar.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .enableCrop(true)
                .isCamera(isCamera)
                .forResult(REQUEST_IMAGE);
    }

    public static void selectVideo(Activity activity, int max, boolean isCamera) {
        // No minimum is set here, unlike selectAvatar.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(max)
                .isCamera(isCamera)
                .forResult(REQUEST_VIDEO);
    }

    public static void selectImg(Activity activity, int max, boolean isCamera, List<LocalMedia> selected) {
        // Hands the caller's current selection to the gallery through selectionMedia.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(max)
                .isCamera(isCamera)
                .selectionMedia(selected)
                .forResult(REQUEST_IMAGE);
    }

    public static void initSelectConfig(Fragment fragment, int mimeType, int max, int min, boolean enableCrop,
                                        boolean isCamera, List<LocalMedia> selected) {
        // Results go to the fragment rather than to its activity.
        PictureSelector.create(fragment)
                .openGallery(mimeType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(max)
                .minSelectNum(min)
                .enableCrop(enableCrop)
                .isCamera(isCamera)
                .selectionMedia(selected)
                .forResult(mimeType == PictureMimeType.ofVideo() ? REQUEST_VIDEO : REQUEST_IMAGE);
    }
}
