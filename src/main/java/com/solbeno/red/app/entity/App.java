/*
 * One app list entry that Gson fills from JSON. Every field is a String kept as the server sends
 * it, with no parsing of date, number or size. The getters and setters only read and write the
 * matching field. equals is not overridden, so lists find entries by identity.
 */
package com.solbeno.red.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 应用列表条目（服务器 ResultList 中的一项）。
 */
public class App {
    public String id;
    // 推荐条目（AppRecommend）的 JSON 以 name 传名称
    @SerializedName(value = "title", alternate = {"name"})
    public String title;
    public String icon;
    public String jump_url;
    public String date;
    public String number;
    public String item_category;
    public String size;
    public String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
