/*
 * Realm-stored comment on a blog post. It holds the author's id, nickname, avatar, age text,
 * gender and levels, the comment text and time, and the comment it answers. realmSet$blog_id is
 * its only setter; every other field is read through realmGet$ accessors or the public fields.
 */
package com.dalretec.modellib.data.model.dynamic;

import com.dalretec.modellib.data.model.LevelInfo;
import io.realm.RealmObject;

public class BlogCommentInfo extends RealmObject {
    public String id;
    public String avatar;
    public String nickname;
    public String dateline;
    /**
     * age is a string here, unlike the int age kept in UserInfo.
     */
    public String age;
    public int gender;
    public String content;
    public String userid;
    /**
     * The four replyto_ fields hold the id, author id, nickname and text of the comment being
     * answered; whatever is left unset stays null.
     */
    public String replyto_id;
    public String replyto_userid;
    public String replyto_nickname;
    public String replyto_content;
    /**
     * tuhao and charm are two separate LevelInfo objects for the comment's author.
     */
    public LevelInfo tuhao;
    public LevelInfo charm;
    public int vip;
    public String blog_id;

    public String realmGet$avatar() {
        return avatar;
    }

    public String realmGet$nickname() {
        return nickname;
    }

    public String realmGet$dateline() {
        return dateline;
    }

    public String realmGet$age() {
        return age;
    }

    public int realmGet$gender() {
        return gender;
    }

    public String realmGet$content() {
        return content;
    }

    public String realmGet$userid() {
        return userid;
    }

    public String realmGet$replyto_id() {
        return replyto_id;
    }

    public String realmGet$replyto_userid() {
        return replyto_userid;
    }

    public String realmGet$replyto_nickname() {
        return replyto_nickname;
    }

    public String realmGet$replyto_content() {
        return replyto_content;
    }

    public LevelInfo realmGet$tuhao() {
        return tuhao;
    }

    public LevelInfo realmGet$charm() {
        return charm;
    }

    public int realmGet$vip() {
        return vip;
    }

    public void realmSet$blog_id(String value) {
        this.blog_id = value;
    }

    public String realmGet$id() {
        return id;
    }
}
