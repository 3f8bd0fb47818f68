/*
 * Represents one item in a cartoon list. An item is either a book, with its id, title, covers,
 * intro, chapter info, counters and categories, or an ad entry, as chosen by item_category. It
 * implements MultiItemEntity so a multi-item adapter can pick a view type through getItemType. A
 * KsFeedAd object can be attached with setKsFeedAd. Apart from getItemType, every accessor just
 * stores or returns a field.
 */
package com.solbeno.red.cartoons.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * @Description: 漫画数据item
 */
/*漫画*/
public class CartoonInfo implements MultiItemEntity {
    /**
     * These are the four codes getItemType can return. DATA_ITEM_BOOK covers both an empty
     * category and "1".
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_AD = 2;
    public static final int DATA_ITEM_NATIVE_AD=3;

    /**
     * Every scalar field is a String passed through unchanged by its getter and setter. None has a
     * default, so any of them may be null.
     */
    public String id;
    public String title;
    public String cover;
    public String cover_down_path;
    public String intro;
    public String chapters;
    public String hot;
    public String status;
    public String old_book_id;
    public String coverl;
    public String coverl_down_path;
    public String addtime;
    public String last_volume;
    public String fullflag_other;
    public String read;
    public String hot_const;
    public String free_num;
    public String jump_url;
    public String item_category;
    public int itemType;
    /**
     * Held alongside the book fields. getItemType does not consult it, so an item with category
     * "4" reports DATA_ITEM_NATIVE_AD even while ksFeedAd is null.
     */
    public KsFeedAd ksFeedAd;
    /**
     * The list is stored by reference through setCategory, so changes made by the caller to that
     * list show up here.
     */
    public List<CartoonCategoryInfo> category;

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public String getIntro() {
        return intro;
    }

    public String getChapters() {
        return chapters;
    }

    public String getHot() {
        return hot;
    }

    public String getStatus() {
        return status;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public String getCoverl() {
        return coverl;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getRead() {
        return read;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getJump_url() {
        return jump_url;
    }

    @Override
    public int getItemType() {
        // The type comes from exact string matches on item_category. Null, "" or "1" give
        // DATA_ITEM_BOOK, "3" gives DATA_ITEM_AD and "4" gives DATA_ITEM_NATIVE_AD. Anything else
        // returns DATA_ITEM_UNKNOWN, for example "2", or " 1" with a leading space, because equals
        // does no trimming.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("1".equals(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        }else if ("4".equals(item_category)) {
            return DATA_ITEM_NATIVE_AD;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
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

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

}
