/*
 * Realm-stored settings with junior and callaccept as ints and is_say_hello as a string; each
 * realmGet$ accessor returns its public field unchanged.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class SystemSettings extends RealmObject {
    public int junior;
    public int callaccept;
    public String is_say_hello;

    public int realmGet$junior() {
        return junior;
    }

    public int realmGet$callaccept() {
        return callaccept;
    }

    public String realmGet$is_say_hello() {
        return is_say_hello;
    }
}
