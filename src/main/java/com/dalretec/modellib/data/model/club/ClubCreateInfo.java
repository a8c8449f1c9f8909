/*
 * Holds a single roomid string for a created club.
 */
package com.dalretec.modellib.data.model.club;

public class ClubCreateInfo {
    public String roomid;
}
