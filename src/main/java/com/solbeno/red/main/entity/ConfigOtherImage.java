/*
 * Stores three image values, for video, VIP and tag use, as nullable strings with plain getters
 * and setters and no defaults.
 */
package com.solbeno.red.main.entity;

public class ConfigOtherImage {
    public String video_img;
    public String vip_img;
    public String tag_img;

    public String getTag_img() {
        return tag_img;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVip_img() {
        return vip_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public void setVip_img(String vip_img) {
        this.vip_img = vip_img;
    }
}
