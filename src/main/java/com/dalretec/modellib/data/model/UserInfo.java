/*
 * Realm-stored user profile covering identity, nickname, birthday, gender, avatar images and
 * video, verification flags, city, signature and age. Accessors in realmGet$ and realmSet$ form
 * read or write the public fields directly. Other shown types, such as MsgUserInfo.from, read the
 * fields without going through them.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class UserInfo extends RealmObject {
    public String userid;
    public String nickname;
    public String birthday;
    public int gender;
    /**
     * avatarL and avatar are separate strings; realmSet$avatarL and realmSet$avatar each write
     * only their own field, so setting one leaves the other as it was.
     */
    public String avatarL;
    public String avatar;
    public String avatar_video_pictures;
    public String avatar_video;
    public int setinfo;
    public int videoVerified;
    public String is_upload_avatar;
    public int is_real_verifty;
    public int videoVerifyTip;
    public String city;
    public String signtext;
    /**
     * age is an int here, while BlogCommentInfo and DynamicModel keep age as a string, so moving a
     * value between them needs a conversion.
     */
    public int age;

    public String realmGet$userid() {
        return userid;
    }

    public String realmGet$nickname() {
        return nickname;
    }

    /**
     * Setters exist only for nickname, birthday, gender, the avatar and avatar video fields, and
     * is_real_verifty; any other field changes only by assigning the public field.
     */
    public void realmSet$nickname(String value) {
        this.nickname = value;
    }

    public void realmSet$birthday(String value) {
        this.birthday = value;
    }

    public int realmGet$gender() {
        return gender;
    }

    public void realmSet$gender(int value) {
        this.gender = value;
    }

    public void realmSet$avatarL(String value) {
        this.avatarL = value;
    }

    public String realmGet$avatar() {
        return avatar;
    }

    public void realmSet$avatar(String value) {
        this.avatar = value;
    }

    public void realmSet$avatar_video_pictures(String value) {
        this.avatar_video_pictures = value;
    }

    public void realmSet$avatar_video(String value) {
        this.avatar_video = value;
    }

    public int realmGet$setinfo() {
        return setinfo;
    }

    public int realmGet$videoVerified() {
        return videoVerified;
    }

    public String realmGet$is_upload_avatar() {
        return is_upload_avatar;
    }

    public int realmGet$is_real_verifty() {
        return is_real_verifty;
    }

    public void realmSet$is_real_verifty(int value) {
        this.is_real_verifty = value;
    }

    public int realmGet$videoVerifyTip() {
        return videoVerifyTip;
    }

    public String realmGet$city() {
        return city;
    }

    public String realmGet$signtext() {
        return signtext;
    }

    public int realmGet$age() {
        return age;
    }
}
