/*
 * Pairs a prize name string with an integer gold amount; the amount is zero when unset.
 */
package com.dalretec.modellib.data.model;

public class RandomBoxPrizeResult {
    /** 奖品名 */
    public String name;
    /** 到账金币 */
    public int gold;
}
