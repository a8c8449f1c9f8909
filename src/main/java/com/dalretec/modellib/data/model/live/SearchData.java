/*
 * Plain search payload with Friend search results, a FloatAdInfo, a banner list and a top Friend
 * list; unlike SearchResult it is not Realm-stored.
 */
package com.dalretec.modellib.data.model.live;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.FloatAdInfo;
import com.dalretec.modellib.data.model.Friend;
import java.util.List;

public class SearchData {
    public List<Friend> searchResult;
    public FloatAdInfo floatAdInfo;
    public List<BannerInfo> banner;
    public List<Friend> topResult;
}
