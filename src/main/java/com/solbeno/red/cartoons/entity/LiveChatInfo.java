/*
 * Holds one comic comment as four public Strings (name, time, content, avatar) with pass-through
 * getters and setters. time is kept as text, not a parsed date, and no field has a default, so any
 * of them may be null.
 */
package com.solbeno.red.cartoons.entity;

/**
 * @Description: 漫画评论
 */
public class LiveChatInfo {

    public String name;
    public String time;
    public String content;
    public String avatar;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
