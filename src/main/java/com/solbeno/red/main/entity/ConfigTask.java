/*
 * Groups two task settings, video and book, each a ConfigTaskType; either may be null, so check it
 * before reading its type, count or jump url.
 */
package com.solbeno.red.main.entity;

public class ConfigTask {
    public ConfigTaskType video;
    public ConfigTaskType book;

    public ConfigTaskType getBook() {
        return book;
    }

    public ConfigTaskType getVideo() {
        return video;
    }

    public void setBook(ConfigTaskType book) {
        this.book = book;
    }

    public void setVideo(ConfigTaskType video) {
        this.video = video;
    }
}
