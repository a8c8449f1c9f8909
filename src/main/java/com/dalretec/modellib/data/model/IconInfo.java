/*
 * A Realm-stored icon with width, height, address and name; name has no accessor here.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class IconInfo extends RealmObject {
    public int w;
    public int h;
    public String url;
    public String name;

    public int realmGet$w() {
        return w;
    }

    public int realmGet$h() {
        return h;
    }

    public String realmGet$url() {
        return url;
    }
}
