/*
 * A UserInfo plus a list of RedPacketInfo rows, the row type that RedPacketDetailAdapter renders.
 */
package com.dalretec.modellib.data.model;

import java.util.List;

public class RedPacketDetailResult {
    public UserInfo userinfo;
    public List<RedPacketInfo> list;
}
