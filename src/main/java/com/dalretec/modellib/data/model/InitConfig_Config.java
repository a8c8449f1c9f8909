/*
 * A Realm-stored nested config holding one int, grade_show, with its read accessor.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class InitConfig_Config extends RealmObject {
    public int grade_show;

    public int realmGet$grade_show() {
        return grade_show;
    }
}
