/*
 * The session answer SessionRepository returns, holding only a cid string.
 */
package com.dalretec.modellib.data.model;

public class JoinInfo {
    public String cid;
}
