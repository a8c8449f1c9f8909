/*
 * Holds a list of Product entries in its single data field.
 */
package com.dalretec.modellib.data.model;

import java.util.List;

public class ChargeShop {
    public List<Product> data;
}
