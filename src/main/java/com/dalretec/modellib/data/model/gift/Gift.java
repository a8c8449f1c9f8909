/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.dalretec.modellib.data.model.gift;

public class Gift {
}
