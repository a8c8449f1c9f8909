/*
 * Holds a single avatar string.
 */
package com.dalretec.modellib.data.model.live;

public class LiveListHostInfo {
    public String avatar;
}
