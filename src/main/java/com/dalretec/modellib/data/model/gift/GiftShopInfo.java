/*
 * Gift shop entry holding a name and an integer price.
 */
package com.dalretec.modellib.data.model.gift;

public class GiftShopInfo {
    public String name;
    public int price;
}
