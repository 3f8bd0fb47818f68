/*
 * Describes a tab tag as an image, a jump url and a title: three nullable strings read and written
 * through plain accessors with no defaults.
 */
package com.solbeno.red.main.entity;

public class ConfigTabTag {
    public String tag_img;
    public String jump_url;
    public String title;

    public String getJump_url() {
        return jump_url;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getTitle() {
        return title;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
