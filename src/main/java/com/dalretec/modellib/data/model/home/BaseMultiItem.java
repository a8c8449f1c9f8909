/*
 * A mixed-list row: an itemType integer beside a Friend item and a BannerInfo list.
 */
package com.dalretec.modellib.data.model.home;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.Friend;
import java.util.List;

public class BaseMultiItem {
    public int itemType;
    public Friend item;
    public List<BannerInfo> banner;
}
