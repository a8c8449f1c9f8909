/*
 * One take record, a nickname and a gold count, which RedPacketDetailAdapter formats into a text
 * row.
 */
package com.dalretec.modellib.data.model;

public class RedPacketInfo {
    public String nickname;
    public int goldnum;
}
