/*
 * Plain banner data with an image address and a target link.
 */
package com.dalretec.modellib.data.model;

/**
 * 动态页顶部的横幅
 */
public class BlogBannerInfo {
    public String img;
    public String url;

    public String realmGet$img() {
        return img;
    }

    public String realmGet$url() {
        return url;
    }
}
