/*
 * Three integer counters for follows, fans and visitors, each zero when unset.
 */
package com.dalretec.modellib.data.model;

public class UserExtInfo {
    public int follow_num;
    public int fans_num;
    public int visitor_num;
}
