/*
 * Invite details: the invite id, the room id and name, and a nickname.
 */
package com.dalretec.modellib.data.model.club;

public class ClubInviteDetailInfo {
    public String inviteid;
    public String roomid;
    public String room_name;
    public String nickname;
}
