/*
 * Video list entry: user id, follow flag, the UserInfo, cover pictures, IconInfo tags, rate text,
 * an online tag and an icon url.
 */
package com.dalretec.modellib.data.model;

import java.util.List;

public class UserVideoEntity {
    public String userid;
    public int isfollowed;
    public UserInfo userinfo;
    public String video_pictures;
    public List<IconInfo> tag;
    public String video_rate_text;
    public IconInfo online_tags;
    public String new_iconurl;
}
