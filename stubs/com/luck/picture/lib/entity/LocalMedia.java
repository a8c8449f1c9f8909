package com.luck.picture.lib.entity;

// Stand-in for PictureSelector 2.x LocalMedia: one picked picture, video or audio file.

import java.io.Serializable;

/**
 * Serializable here, while the library's LocalMedia is Parcelable, so it is passed in Intents and
 * bundles by serialization rather than parceling.
 */
public class LocalMedia implements Serializable {
    public String path;
    public String compressPath;
    public String cutPath;
    public long duration;
    public int mimeType;
    public String pictureType;
    public boolean compressed;
    public boolean cut;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
