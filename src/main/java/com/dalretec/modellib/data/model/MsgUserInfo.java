/*
 * Nickname and avatar pair that from() copies out of a UserInfo; a null source gives an instance
 * whose two fields stay null.
 */
package com.dalretec.modellib.data.model;

public class MsgUserInfo {
    public String nickname;
    public String avatar;

    /** 由用户资料生成消息用户信息 */
    public static MsgUserInfo from(UserInfo userInfo) {
        MsgUserInfo info = new MsgUserInfo();
        if (userInfo != null) {
            info.nickname = userInfo.nickname;
            info.avatar = userInfo.avatar;
        }
        return info;
    }
}
