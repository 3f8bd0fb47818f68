/*
 * Gathers the app's settings in one object: each field is a nested config type, a list or a plain
 * string, read and written through matching getters and setters. No validation or defaulting
 * happens here except the initial progress_finish value. Every nested object and list may
 * therefore be null, and callers must check before reading into them.
 */
package com.solbeno.red.main.entity;

import com.solbeno.red.app.entity.SuperDeblocking;
import com.solbeno.red.books.entity.RecommendBook;
import com.solbeno.red.mode.data.AdvPostConfig;
import com.solbeno.red.mode.data.Tips;

import java.util.List;

public class AppConfig {
    public AdvPostConfig ad_code_config;
    public AppsConfig app_config;
    /**
     * Carries the h5 link, package name, APK name and APK path held by DownloadConfig; this class
     * only stores the reference.
     */
    public DownloadConfig down_info;
    public MobSdk mob_sdk;
    public RecommendBook window_open;
    public BookConfig novel_cover;
    public String game_url;
    public SuperDeblocking deblocking;
    public CplAdConfig cpl_ad;
    /**
     * Kept as the string "1.0" rather than a number, so readers must parse it; it is the only
     * field here with an initial value, and setProgress_finish can still replace it with null.
     */
    public String progress_finish = "1.0";
    /**
     * Holds three string switches, each starting at "0" in ConfiBackgroundAd.
     */
    public ConfiBackgroundAd change_app_ad_config;
    /**
     * Per-scene insert switches; ConfigAdScene gives each scene its own starting value when the
     * object is created with its constructor.
     */
    public ConfigAdScene insert_ad_scene;
    /**
     * Each MainTab carries an int index, but this list keeps whatever order it was given; any
     * sorting by index is up to the caller.
     */
    public List<MainTab> apps_tab;
    public Tips video_ad_popup;
    public String delayed_show_vip;//是否延迟显示会员 1- 延迟显示

    /**
     * A list of package-name strings with no default; both null and an empty list are possible and
     * this class does not tell them apart.
     */
    public List<String> black_package;
    /**
     * TabTarget entries can hold their own son_page lists, so this list is the root of a tree of
     * tabs nested to any depth.
     */
    public List<TabTarget> main_content;
    /**
     * Kept as a string, so any numeric use requires the caller to parse it and handle null.
     */
    public String tab_position;

    public AdvPostConfig getAd_code_config() {
        return ad_code_config;
    }

    public AppsConfig getApp_config() {
        return app_config;
    }

    public List<MainTab> getApps_tab() {
        return apps_tab;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public ConfiBackgroundAd getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public CplAdConfig getCpl_ad() {
        return cpl_ad;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public String getDelayed_show_vip() {
        return delayed_show_vip;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public String getGame_url() {
        return game_url;
    }

    public ConfigAdScene getInsert_ad_scene() {
        return insert_ad_scene;
    }

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public MobSdk getMob_sdk() {
        return mob_sdk;
    }

    public BookConfig getNovel_cover() {
        return novel_cover;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public String getTab_position() {
        return tab_position;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public RecommendBook getWindow_open() {
        return window_open;
    }

    public void setAd_code_config(AdvPostConfig ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setApp_config(AppsConfig app_config) {
        this.app_config = app_config;
    }

    public void setApps_tab(List<MainTab> apps_tab) {
        this.apps_tab = apps_tab;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setChange_app_ad_config(ConfiBackgroundAd change_app_ad_config) {
        this.change_app_ad_config = change_app_ad_config;
    }

    public void setCpl_ad(CplAdConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    public void setDeblocking(SuperDeblocking deblocking) {
        this.deblocking = deblocking;
    }

    public void setDelayed_show_vip(String delayed_show_vip) {
        this.delayed_show_vip = delayed_show_vip;
    }

    public void setDown_info(DownloadConfig down_info) {
        this.down_info = down_info;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setInsert_ad_scene(ConfigAdScene insert_ad_scene) {
        this.insert_ad_scene = insert_ad_scene;
    }

    public void setMain_content(List<TabTarget> main_content) {
        this.main_content = main_content;
    }

    public void setMob_sdk(MobSdk mob_sdk) {
        this.mob_sdk = mob_sdk;
    }

    public void setNovel_cover(BookConfig novel_cover) {
        this.novel_cover = novel_cover;
    }

    public void setProgress_finish(String progress_finish) {
        this.progress_finish = progress_finish;
    }

    public void setTab_position(String tab_position) {
        this.tab_position = tab_position;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public void setWindow_open(RecommendBook window_open) {
        this.window_open = window_open;
    }
}
