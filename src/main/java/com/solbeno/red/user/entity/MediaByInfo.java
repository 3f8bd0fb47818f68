/*
 * Data holder for one media item: string id, nickname, title, cover and link URLs, a PostConfig
 * object, and three strings that default to "0". Each field has a plain getter and setter with no
 * validation or conversion, so callers must parse the string values themselves.
 */
package com.solbeno.red.user.entity;

import com.solbeno.red.mode.data.PostConfig;

public class MediaByInfo {


    public String id;
    public String nickname;
    public String title;
    public String cover_url;
    public String url;
    /**
     * Only the reference is kept, and the setter stores whatever PostConfig it is given, null
     * included.
     */
    public PostConfig copyright_ad_config;
    /**
     * num, up and up_num start as the text "0" rather than null, so their getters return "0" until
     * a setter replaces it. The setters accept null and will store it.
     */
    public String num = "0";
    public String up = "0";
    public String up_num = "0";

    public PostConfig getCopyright_ad_config() {
        return copyright_ad_config;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getUp() {
        return up;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getUrl() {
        return url;
    }

    public void setCopyright_ad_config(PostConfig copyright_ad_config) {
        this.copyright_ad_config = copyright_ad_config;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
