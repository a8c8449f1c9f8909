/*
 * A class with no members, so its instances hold no state.
 */
package com.dalretec.modellib.data.model.msg;

public class RandomBoxCheckInfo {
}
