/*
 * Holds a single url string, which is null until a parser or caller sets it.
 */
package com.dalretec.modellib.data.model;

public class PrePayResult {
    public String url;
}
