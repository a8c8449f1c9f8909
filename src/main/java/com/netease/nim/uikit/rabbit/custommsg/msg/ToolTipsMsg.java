/*
 * Reminder attachment with cmd "tool_tips": avatar, text, a count and where it points.
 */
package com.netease.nim.uikit.rabbit.custommsg.msg;

/**
 * 动态提醒：position 为 "new_blogs"（关注的新动态）或 "blog_comment"（评论）
 */
public class ToolTipsMsg extends BaseCustomMsg {
    public String avatar;
    public String content;
    public int number;
    public String position;

    public ToolTipsMsg() {
        super("tool_tips");
    }
}
