package com.dalretec.modellib.data.model.club;

public class ClubInitInfo {
    public String roomId;
}
