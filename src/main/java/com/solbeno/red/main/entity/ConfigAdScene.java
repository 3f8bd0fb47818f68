/*
 * Holds one switch per screen event for inserting an ad, as eighteen string fields with plain
 * getters and setters. Fourteen start at "1" and four at "0": videro_player_enter,
 * image_player_enter, scratch_enter and book_details_quit. Getters return the stored value
 * unchanged, so a setter given null leaves that scene with null rather than its starting value.
 */
package com.solbeno.red.main.entity;

public class ConfigAdScene {
    /**
     * Spelled videro in the field, getter and setter alike; renaming any of them breaks callers
     * that use those public names.
     */
    public String videro_player_enter = "0";//'小视频播放器进入插屏广告场景',
    /**
     * Enter and quit are separate switches for the same screen, so one can be "0" while the other
     * is "1", as with these two starting values and the image player pair below.
     */
    public String videro_player_quit = "1";//'小视频播放器退出插屏广告场景',
    public String image_player_enter = "0";//'图集播放器进入插屏广告场景',
    public String image_player_quit = "1";//'图集播放器退出插屏广告场景',
    /**
     * Both switches for this page start at "1" and are read through separate getters, so changing
     * one leaves the other as it was.
     */
    public String mine_enter = "1";//'我的页面进入插入广告场景',
    public String mine_quit = "1";//'我的页面进入退出广告场景',
    public String scratch_main_enter = "1";//'刮刮主页进入插屏广告场景',
    public String scratch_main_quit = "1";//'刮刮主页退出插屏广告场景',
    public String scratch_reward_enter = "1";//'刮刮红包排行进入插屏广告场景',
    public String scratch_reward_quit = "1";//'刮刮红包排行退出插屏广告场景',
    /**
     * Unlike the scratch main and reward pages, which start at "1" on entry, this entry switch
     * starts at "0" while its quit switch starts at "1".
     */
    public String scratch_enter = "0";//'刮刮场景进入插屏广告场景',
    public String scratch_quit = "1";//'刮刮场景退出插屏广告场景',
    /**
     * Both anchor switches start at "1"; each has its own getter and setter, so they can be set
     * independently.
     */
    public String scratch_anchor_enter = "1";//'刮刮场景中间插入广告场景',
    public String scratch_anchor_quit = "1";//'刮刮场景中间插入广告场景',
    /**
     * Unlike the enter/quit pairs around them, these two main-page switches stand alone, and both
     * start at "1".
     */
    public String main_resume_insert = "1";//'主页面 resume 插入',
    public String main_tab_insert = "1";//'主页面 tab 切换插入',
    /**
     * Entry starts at "1" and quit at "0", the reverse of the video and image player pairs above.
     */
    public String book_details_enter = "1";//二级页面进入插入
    public String book_details_quit = "0";//二级页面退出插入

    public String getBook_details_enter() {
        return book_details_enter;
    }

    public String getBook_details_quit() {
        return book_details_quit;
    }

    public String getImage_player_enter() {
        return image_player_enter;
    }

    public String getImage_player_quit() {
        return image_player_quit;
    }

    public String getMain_resume_insert() {
        return main_resume_insert;
    }

    public String getMain_tab_insert() {
        return main_tab_insert;
    }

    public String getMine_enter() {
        return mine_enter;
    }

    public String getMine_quit() {
        return mine_quit;
    }

    public String getScratch_anchor_enter() {
        return scratch_anchor_enter;
    }

    public String getScratch_anchor_quit() {
        return scratch_anchor_quit;
    }

    public String getScratch_enter() {
        return scratch_enter;
    }

    public String getScratch_main_enter() {
        return scratch_main_enter;
    }

    public String getScratch_main_quit() {
        return scratch_main_quit;
    }

    public String getScratch_quit() {
        return scratch_quit;
    }

    public String getScratch_reward_enter() {
        return scratch_reward_enter;
    }

    public String getScratch_reward_quit() {
        return scratch_reward_quit;
    }

    public String getVidero_player_enter() {
        return videro_player_enter;
    }

    public String getVidero_player_quit() {
        return videro_player_quit;
    }

    public void setBook_details_enter(String book_details_enter) {
        this.book_details_enter = book_details_enter;
    }

    public void setBook_details_quit(String book_details_quit) {
        this.book_details_quit = book_details_quit;
    }

    public void setImage_player_enter(String image_player_enter) {
        this.image_player_enter = image_player_enter;
    }

    public void setImage_player_quit(String image_player_quit) {
        this.image_player_quit = image_player_quit;
    }

    public void setMain_resume_insert(String main_resume_insert) {
        this.main_resume_insert = main_resume_insert;
    }

    public void setMain_tab_insert(String main_tab_insert) {
        this.main_tab_insert = main_tab_insert;
    }

    public void setMine_enter(String mine_enter) {
        this.mine_enter = mine_enter;
    }

    public void setMine_quit(String mine_quit) {
        this.mine_quit = mine_quit;
    }

    public void setScratch_anchor_enter(String scratch_anchor_enter) {
        this.scratch_anchor_enter = scratch_anchor_enter;
    }

    public void setScratch_anchor_quit(String scratch_anchor_quit) {
        this.scratch_anchor_quit = scratch_anchor_quit;
    }

    public void setScratch_enter(String scratch_enter) {
        this.scratch_enter = scratch_enter;
    }

    public void setScratch_main_enter(String scratch_main_enter) {
        this.scratch_main_enter = scratch_main_enter;
    }

    public void setScratch_main_quit(String scratch_main_quit) {
        this.scratch_main_quit = scratch_main_quit;
    }

    public void setScratch_quit(String scratch_quit) {
        this.scratch_quit = scratch_quit;
    }

    public void setScratch_reward_enter(String scratch_reward_enter) {
        this.scratch_reward_enter = scratch_reward_enter;
    }

    public void setScratch_reward_quit(String scratch_reward_quit) {
        this.scratch_reward_quit = scratch_reward_quit;
    }

    public void setVidero_player_enter(String videro_player_enter) {
        this.videro_player_enter = videro_player_enter;
    }

    public void setVidero_player_quit(String videro_player_quit) {
        this.videro_player_quit = videro_player_quit;
    }
}
