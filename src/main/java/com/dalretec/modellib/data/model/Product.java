/*
 * Realm-stored product entry: id, title, price kept as text, and an integer gold count.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmObject;

public class Product extends RealmObject {
    public String productid;
    public String title;
    public String price;
    /** 到账金币 */
    public int gold;
}
