/*
 * A Realm-stored banner holding a position, container, gallery of image strings, title and link,
 * with realmGet$ accessors for some of them.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BannerInfo extends RealmObject {
    /** 无效占位，加载失败时代替 banner */
    public static final BannerInfo INVALID_BANNER_INFO = new BannerInfo();

    public int pos;
    public String container;
    public RealmList<String> gallery;
    public String title;
    public String url;

    /**
     * pos is the only field with a setter; the other accessors only read their fields.
     */
    public void realmSet$pos(int value) {
        this.pos = value;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$url() {
        return url;
    }

    public String realmGet$container() {
        return container;
    }

    public RealmList<String> realmGet$gallery() {
        return gallery;
    }

    /** 删除 banner 及其子对象 */
    public void cascadeDelete() {
        // deleteFromRealm removes only this object and needs it to be managed by a Realm.
        deleteFromRealm();
    }
}
