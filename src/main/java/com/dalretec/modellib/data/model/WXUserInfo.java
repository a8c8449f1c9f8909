/*
 * WeChat profile fields: openid, unionid, nickname, sex as an int, and the head image url.
 */
package com.dalretec.modellib.data.model;

public class WXUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public int sex;
    public String headimgurl;
}
