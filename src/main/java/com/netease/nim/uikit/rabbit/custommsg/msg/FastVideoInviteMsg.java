/*
 * Video match invite attachment with cmd "fast_video_invite", carrying channel, room, message and
 * the caller's avatar and nickname.
 */
package com.netease.nim.uikit.rabbit.custommsg.msg;

import java.io.Serializable;

/**
 * 视频速配邀请：type 为 "video_supei_valid" 时邀请有效
 */
public class FastVideoInviteMsg extends BaseCustomMsg {
    public String channelid;
    public String type;
    public String msg;
    public String room_name;
    public Caller caller;

    public FastVideoInviteMsg() {
        super("fast_video_invite");
    }

    public static class Caller implements Serializable {
        public String avatar;
        public String nickname;
    }
}
