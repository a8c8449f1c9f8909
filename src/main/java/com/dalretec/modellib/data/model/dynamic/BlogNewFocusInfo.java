/*
 * Holds one integer number, which is zero when unset.
 */
package com.dalretec.modellib.data.model.dynamic;

public class BlogNewFocusInfo {
    public int number;
}
