/*
 * Carries an app entry's url, jump url, tip text and description as four nullable strings with
 * plain getters and setters; nothing is checked or defaulted.
 */
package com.solbeno.red.main.entity;

public class AppsConfig {
    public String url;
    /**
     * Stored independently of url, so either may be null or differ from the other.
     */
    public String jump_url;
    public String app_tips;
    public String app_describe;

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_tips() {
        return app_tips;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getUrl() {
        return url;
    }

    public void setApp_describe(String app_describe) {
        this.app_describe = app_describe;
    }

    public void setApp_tips(String app_tips) {
        this.app_tips = app_tips;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
