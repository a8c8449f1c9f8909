/*
 * Realm-stored login record holding a user id, an integer setinfo flag and a mobile string, each
 * read back by a realmGet$ accessor that returns the public field.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class LoginInfo extends RealmObject {
    public String userid;
    public int setinfo;
    public String mobile;

    public String realmGet$userid() {
        return userid;
    }

    public int realmGet$setinfo() {
        return setinfo;
    }

    public String realmGet$mobile() {
        return mobile;
    }
}
