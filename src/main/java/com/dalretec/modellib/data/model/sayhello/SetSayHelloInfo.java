/*
 * Serializable greeting entry whose id, content, media type, url and delete flag are all strings.
 */
package com.dalretec.modellib.data.model.sayhello;

import java.io.Serializable;

public class SetSayHelloInfo implements Serializable {
    public String id;
    public String content;
    public String mediatype;
    public String url;
    public String delete;
}
