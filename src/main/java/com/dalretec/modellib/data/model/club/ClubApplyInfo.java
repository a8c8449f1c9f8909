/*
 * One application row: invite id, a nickname, and an integer status code.
 */
package com.dalretec.modellib.data.model.club;

public class ClubApplyInfo {
    public String inviteid;
    public String nickname;
    public int status;
}
