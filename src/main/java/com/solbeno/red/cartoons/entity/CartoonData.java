/*
 * Pairs a list of CartoonInfo items with one PostConfig for a single batch of cartoon data. The
 * getters and setters pass references through unchanged, and nothing guards list against null.
 */
package com.solbeno.red.cartoons.entity;

import com.solbeno.red.mode.data.PostConfig;

import java.util.List;

/**
 * @Description: 漫画数据
 */
public class CartoonData {

    public PostConfig ad_item_config;
    public List<CartoonInfo> list;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<CartoonInfo> getList() {
        return list;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<CartoonInfo> list) {
        this.list = list;
    }
}
