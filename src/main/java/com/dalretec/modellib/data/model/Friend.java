/*
 * A Realm-stored user entry with a user id, nickname and avatar address, each read through a
 * realmGet$ accessor.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class Friend extends RealmObject {
    public String userid;
    public String nickname;
    public String avatar;

    public String realmGet$userid() {
        return userid;
    }

    public String realmGet$nickname() {
        return nickname;
    }

    public String realmGet$avatar() {
        return avatar;
    }
}
