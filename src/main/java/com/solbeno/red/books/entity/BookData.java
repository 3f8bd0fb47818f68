/*
 * Holds the book index payload: one banner book, the BookCategory sections that IndexBooksAdapter
 * draws, and an ad config. There is no logic beyond getters and setters.
 */
package com.solbeno.red.books.entity;

import com.solbeno.red.mode.data.PostConfig;

import java.util.List;

public class BookData {
    public BookInfo bannner;
    /**
     * The getter returns this list itself, so a caller's changes to it change this object.
     */
    public List<BookCategory> list;
    public PostConfig ad_item_config;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public BookInfo getBannner() {
        return bannner;
    }

    public List<BookCategory> getList() {
        return list;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setBannner(BookInfo bannner) {
        this.bannner = bannner;
    }

    public void setList(List<BookCategory> list) {
        this.list = list;
    }
}
