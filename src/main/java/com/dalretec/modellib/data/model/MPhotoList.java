/*
 * Holds one list of photo address strings, which stays null until something assigns it.
 */
package com.dalretec.modellib.data.model;

import java.util.List;

public class MPhotoList {
    /** 相册照片地址 */
    public List<String> photos;
}
