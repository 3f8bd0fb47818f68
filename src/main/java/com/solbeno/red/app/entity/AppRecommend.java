/*
 * Holds one recommended-app entry as five public String fields with plain getters and setters. The
 * accessors add no checks, defaults or conversion, so reading a field directly and calling its
 * getter give the same value, and any field may be null until it is set.
 */
package com.solbeno.red.app.entity;
/**
 * 推荐应用条目（cartoon/recommend 返回列表中的一项）。
 */
public class AppRecommend {
    public String id;
    public String name;
    public String icon;
    public String describe;
    public String item_category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }
}
