/*
 * Holds a single tips text string, with no other fields.
 */
package com.dalretec.modellib.data.model;

public class FastTextBean {
    public String tips;
}
