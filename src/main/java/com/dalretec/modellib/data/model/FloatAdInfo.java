/*
 * A Realm-stored type that declares no fields of its own.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class FloatAdInfo extends RealmObject {
}
