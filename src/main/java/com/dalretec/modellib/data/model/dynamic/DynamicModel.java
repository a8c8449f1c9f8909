package com.dalretec.modellib.data.model.dynamic;

import io.realm.RealmList;
import io.realm.RealmObject;

public class DynamicModel extends RealmObject {
    public String blogid;
    public String comments;
    public RealmList<BlogCommentInfo> blog_comment;

    public String realmGet$blogid() {
        return blogid;
    }

    public void realmSet$comments(String value) {
        this.comments = value;
    }

    public void realmSet$blog_comment(RealmList<BlogCommentInfo> value) {
        this.blog_comment = value;
    }
}
