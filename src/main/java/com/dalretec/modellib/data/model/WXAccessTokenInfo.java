/*
 * WeChat token reply fields: access_token, openid and unionid, all plain strings.
 */
package com.dalretec.modellib.data.model;

public class WXAccessTokenInfo {
    public String access_token;
    public String openid;
    public String unionid;
}
