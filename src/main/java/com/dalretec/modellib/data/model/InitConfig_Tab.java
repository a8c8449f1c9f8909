/*
 * A Realm-stored tab entry of name, title and style strings, as listed in InitConfig's hometab and
 * blogtab.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class InitConfig_Tab extends RealmObject {
    public String name;
    public String title;
    public String style;

    public String realmGet$name() {
        return name;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$style() {
        return style;
    }
}
