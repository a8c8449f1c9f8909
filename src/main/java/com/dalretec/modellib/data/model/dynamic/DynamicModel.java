/*
 * Realm-stored blog post holding the author's identity, a description, a picture list, a video
 * url, a time, praise and flower counts, a comment count as text and a RealmList of
 * BlogCommentInfo. Only comments, blog_comment, praises and flowers have realmSet$ setters;
 * everything else is read through realmGet$ accessors.
 */
package com.dalretec.modellib.data.model.dynamic;

import io.realm.RealmList;
import io.realm.RealmObject;

public class DynamicModel extends RealmObject {
    public String blogid;
    /**
     * comments is a count kept as a string, apart from blog_comment, which holds the comment
     * objects; setting one does not update the other.
     */
    public String comments;
    public RealmList<BlogCommentInfo> blog_comment;
    public String userid;
    public String avatar;
    public String nickname;
    public String age;
    public int gender;
    public String description;
    /**
     * pictures is a RealmList of strings, which Realm stores as a list of primitive values.
     */
    public RealmList<String> pictures;
    public String video_url;
    public String dateline;
    /**
     * praises and flowers are plain ints; realmSet$praises and realmSet$flowers replace the value
     * rather than adding to it, so callers pass the new total.
     */
    public int praises;
    public int flowers;

    public String realmGet$blogid() {
        return blogid;
    }

    public void realmSet$comments(String value) {
        this.comments = value;
    }

    public void realmSet$blog_comment(RealmList<BlogCommentInfo> value) {
        this.blog_comment = value;
    }

    public String realmGet$userid() {
        return userid;
    }

    public String realmGet$avatar() {
        return avatar;
    }

    public String realmGet$nickname() {
        return nickname;
    }

    public String realmGet$age() {
        return age;
    }

    public int realmGet$gender() {
        return gender;
    }

    public String realmGet$description() {
        return description;
    }

    public RealmList<String> realmGet$pictures() {
        return pictures;
    }

    public String realmGet$video_url() {
        return video_url;
    }

    public String realmGet$dateline() {
        return dateline;
    }

    public int realmGet$praises() {
        return praises;
    }

    public int realmGet$flowers() {
        return flowers;
    }

    public String realmGet$comments() {
        return comments;
    }

    public void realmSet$praises(int value) {
        this.praises = value;
    }

    public void realmSet$flowers(int value) {
        this.flowers = value;
    }
}
