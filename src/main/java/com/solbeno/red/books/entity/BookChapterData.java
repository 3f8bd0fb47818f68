/*
 * Holds one chapter for reading: the current and next chapter ids and titles, the chapter text,
 * and an ad config. These are exposed through plain getters and setters with no checks or derived
 * values.
 */
package com.solbeno.red.books.entity;

import com.solbeno.red.mode.data.PostConfig;

public class BookChapterData {
    /**
     * The ids are Strings, so comparing them needs equals, as BookChaptersAdapter does with
     * currentId.
     */
    public String now_chapter_id;
    public String next_chapter_id;
    public String next_chapter_title;
    public String current_chapter_title;
    /**
     * content is stored as received. Unlike chapter names in BookChaptersAdapter, nothing here
     * runs it through HTML parsing.
     */
    public String content;
    /**
     * A PostConfig, the same type IndexBooksAdapter reads for ad code, ad type and ad source.
     */
    public PostConfig ad_item_config;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public String getContent() {
        return content;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent_chapter_title(String current_chapter_title) {
        this.current_chapter_title = current_chapter_title;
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
}
