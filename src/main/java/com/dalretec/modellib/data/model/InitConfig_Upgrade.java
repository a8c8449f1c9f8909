/*
 * Plain upgrade data: a version code and name, content text and an address.
 */
package com.dalretec.modellib.data.model;

public class InitConfig_Upgrade {
    public int version_code;
    public String version_name;
    public String content;
    public String url;
}
