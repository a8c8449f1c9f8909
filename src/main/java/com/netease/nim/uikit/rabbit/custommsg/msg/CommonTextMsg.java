/*
 * Say-hello text attachment, serialized with cmd "common_text".
 */
package com.netease.nim.uikit.rabbit.custommsg.msg;

/**
 * 打招呼文字消息
 */
public class CommonTextMsg extends BaseCustomMsg {
    public String text_ext;
    public String msg;

    public CommonTextMsg() {
        super("common_text");
    }
}
