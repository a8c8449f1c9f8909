/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dalretec.modellib.data.model.club;

public class ClubMemberInfo {
}
