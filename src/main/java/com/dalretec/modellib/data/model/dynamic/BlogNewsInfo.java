/*
 * Plain class, not a RealmObject, yet its getters use the realmGet$ naming; each returns its field
 * for the post id, author avatar and nickname, text and time.
 */
package com.dalretec.modellib.data.model.dynamic;

/**
 * 动态通知: 别人对我的动态的一条评论
 */
public class BlogNewsInfo {
    public String blogid;
    public String avatar;
    public String nickname;
    public String content;
    public String dateline;

    public String realmGet$blogid() {
        return blogid;
    }

    public String realmGet$avatar() {
        return avatar;
    }

    public String realmGet$nickname() {
        return nickname;
    }

    public String realmGet$content() {
        return content;
    }

    public String realmGet$dateline() {
        return dateline;
    }
}
