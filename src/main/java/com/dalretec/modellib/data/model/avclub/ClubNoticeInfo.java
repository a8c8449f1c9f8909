/*
 * A class with no members; instances carry no data.
 */
package com.dalretec.modellib.data.model.avclub;

public class ClubNoticeInfo {
}
