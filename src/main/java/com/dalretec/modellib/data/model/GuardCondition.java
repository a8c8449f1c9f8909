/*
 * A model with a single text field, content, and no behaviour.
 */
package com.dalretec.modellib.data.model;

public class GuardCondition {
    /** 守护条件说明 */
    public String content;
}
