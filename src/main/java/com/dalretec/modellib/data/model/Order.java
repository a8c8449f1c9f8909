/*
 * Order reply fields: order number, plus the prepayid and accessToken strings that
 * ApiClient.requestWx takes.
 */
package com.dalretec.modellib.data.model;

public class Order {
    public String orderno;
    public String prepayid;
    public String accessToken;
}
