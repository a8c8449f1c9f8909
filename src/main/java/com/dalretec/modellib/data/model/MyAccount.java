/*
 * Realm-stored gold count; cascadeDelete calls deleteFromRealm, which needs a managed object and
 * an open write transaction.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class MyAccount extends RealmObject {
    public int gold;

    public void realmSet$gold(int value) {
        this.gold = value;
    }

    /** 删除账户及其子对象 */
    public void cascadeDelete() {
        deleteFromRealm();
    }
}
