/*
 * Carries the content of one chapter: the current and next chapter ids, the next chapter's title,
 * one PostConfig and the list of CartoonChapterImage entries. Each entry classifies itself as an
 * image or an ad through its own getItemType. The getters and setters here only store and return
 * references.
 */
package com.solbeno.red.cartoons.entity;

import com.solbeno.red.mode.data.PostConfig;

import java.util.List;

/**
 * @Description: 漫画图片
 */
public class ChapterData {

    /**
     * The next-chapter fields are plain strings with no default. Nothing here marks a last
     * chapter, so callers decide what a null or empty next_chapter_id means.
     */
    public String next_chapter_id;
    public String next_chapter_title;
    public String now_chapter_id;
    public PostConfig ad_item_config;
    public List<CartoonChapterImage> list;

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<CartoonChapterImage> getList() {
        return list;
    }


    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<CartoonChapterImage> list) {
        this.list = list;
    }

}
