package com.dalretec.modellib.data.model.club;

public class ClubApplyInfo {
    public String inviteid;
    public String userid;
    public String nickname;
    public int status;
}
