/*
 * Holds one comic category tag: title and color as plain Strings with pass-through accessors.
 * color stays unparsed text here.
 */
package com.solbeno.red.cartoons.entity;

/**
 * @Description: 漫画分类标签
 */
public class CartoonCategoryInfo {

    public String title;
    public String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
