/*
 * Holds the novel cover settings desc, image and unify_image as plain Strings with pass-through
 * getters and setters. Nothing in it chooses between image and unify_image or fills in defaults.
 */
package com.solbeno.red.main.entity;

/**
 * 小说封面配置（AppConfig.novel_cover）
 */
public class BookConfig {
    public String desc;
    public String unify_image;
    public String image;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUnify_image() {
        return unify_image;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUnify_image(String unify_image) {
        this.unify_image = unify_image;
    }
}
