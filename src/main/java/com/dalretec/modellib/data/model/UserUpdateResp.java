/*
 * Carries the InitConfig that comes back as sysinit in a user update reply.
 */
package com.dalretec.modellib.data.model;

public class UserUpdateResp {
    public InitConfig sysinit;
}
