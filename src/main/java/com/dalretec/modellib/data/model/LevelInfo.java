/*
 * A Realm-stored level number with a single read accessor.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class LevelInfo extends RealmObject {
    public int level;

    public int realmGet$level() {
        return level;
    }
}
