/*
 * Describes one entry in a chapter's image list, which is either an image with its path and size
 * or an ad carrying a PostConfig, as chosen by item_category. It implements MultiItemEntity so a
 * multi-item list adapter can pick a view type from getItemType.
 */
package com.solbeno.red.cartoons.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solbeno.red.mode.data.PostConfig;

public class CartoonChapterImage implements MultiItemEntity {
    /**
     * These are the only three codes getItemType can return.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_IMAGE = 1;
    public static final int DATA_ITEM_AD = 2;

    public String height;
    public String width;
    public String img_path;
    public String item_category;
    public String jump_url;
    public PostConfig ad_config;
    public int itemType;

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }

    public String getImg_path() {
        return img_path;
    }

    @Override
    public int getItemType() {
        // The type depends only on item_category. Null or "" gives DATA_ITEM_IMAGE and "3" gives
        // DATA_ITEM_AD. Any other value, such as "1" or "2", falls through to DATA_ITEM_UNKNOWN.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_IMAGE;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setAd_config(PostConfig ad_config) {
        this.ad_config = ad_config;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }


}
