/*
 * A type with no members; any instance holds no data.
 */
package com.dalretec.modellib.data.model.live;

public class LiveOnlineResult {
}
