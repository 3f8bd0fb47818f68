/*
 * Groups the data for an index page: a list of BannerInfo, a list of IndexDatatItem sections, a
 * single CartoonInfo and one PostConfig. Its accessors store and return the references without
 * copying or null checks.
 */
package com.solbeno.red.cartoons.entity;

import com.solbeno.red.mode.data.PostConfig;

import java.util.List;

public class IndexCartoonData {
    public List<BannerInfo> banners;
    public List<IndexDatatItem> list;
    /**
     * The banner field is a single CartoonInfo, separate from the banners list of BannerInfo
     * entries. The two are not linked here.
     */
    public CartoonInfo banner;
    public PostConfig ad_item_config;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<IndexDatatItem> getList() {
        return list;
    }

    public CartoonInfo getBanner() {
        return banner;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setList(List<IndexDatatItem> list) {
        this.list = list;
    }

    public void setBanner(CartoonInfo banner) {
        this.banner = banner;
    }
}
