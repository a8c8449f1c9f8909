/*
 * Holds the list of ClubApplyInfo rows; the list is null when unset.
 */
package com.dalretec.modellib.data.model.club;

import java.util.List;

public class ClubApplyResult {
    public List<ClubApplyInfo> applyInfoList;
}
