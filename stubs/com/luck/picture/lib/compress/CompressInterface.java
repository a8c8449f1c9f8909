package com.luck.picture.lib.compress;

// Stand-in for PictureSelector 2.0.x CompressInterface: a compression job and its listener.

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface CompressInterface {
    void compress();

    interface CompressListener {
        void onCompressSuccess(List<LocalMedia> images);

        void onCompressError(List<LocalMedia> images, String msg);
    }
}
