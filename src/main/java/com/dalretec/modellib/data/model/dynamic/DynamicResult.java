/*
 * Realm-stored wrapper around one RealmList of DynamicModel posts, read through
 * realmGet$dynamicList.
 */
package com.dalretec.modellib.data.model.dynamic;

import io.realm.RealmList;
import io.realm.RealmObject;

public class DynamicResult extends RealmObject {
    public RealmList<DynamicModel> dynamicList;

    public RealmList<DynamicModel> realmGet$dynamicList() {
        return dynamicList;
    }
}
