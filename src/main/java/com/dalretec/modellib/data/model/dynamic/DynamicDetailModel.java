/*
 * Wraps one DynamicModel post in its blog field.
 */
package com.dalretec.modellib.data.model.dynamic;

public class DynamicDetailModel {
    public DynamicModel blog;
}
