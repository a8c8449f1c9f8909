/*
 * Club setup data: room id, room name and an integer member count.
 */
package com.dalretec.modellib.data.model.club;

public class ClubInitInfo {
    public String roomId;
    public String room_name;
    public int member_num;
}
