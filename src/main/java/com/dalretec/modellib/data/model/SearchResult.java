/*
 * Realm-stored search reply holding a RealmList of Friend rows and a FloatAdInfo, both read
 * through realmGet$ accessors that return the fields unchanged.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SearchResult extends RealmObject {
    public RealmList<Friend> friendList;
    public FloatAdInfo floatAd;

    public RealmList<Friend> realmGet$friendList() {
        return friendList;
    }

    public FloatAdInfo realmGet$floatAd() {
        return floatAd;
    }
}
