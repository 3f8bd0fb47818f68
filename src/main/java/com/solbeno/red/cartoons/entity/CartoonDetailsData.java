/*
 * Holds the full detail record of one cartoon. It has descriptive and statistic strings plus three
 * lists: CartoonCategoryInfo categories, CartoonChapterInfo chapters and LiveChatInfo comments.
 * The class has no logic beyond field access. Every getter returns its field as stored and every
 * setter overwrites it, so any defaults or parsing are left to callers.
 */
package com.solbeno.red.cartoons.entity;

import java.util.List;

/**
 * @Description: 漫画详情
 */
public class CartoonDetailsData {

    /**
     * Every scalar field is a String, including the *_num fields. Callers that need numbers must
     * parse them and handle null or non-numeric text.
     */
    public String id;
    public String title;
    public String author;
    public String cover;
    public String type;
    public String sort;
    public String intro;
    public String addtime;
    public String follow;
    public String view_num;
    public String up_num;
    public String user_up;
    public String free_num;
    public String hot;
    public String read;
    public String end;
    public String blood;
    public String slow;
    public String fast;
    public String hot_const;
    public String record_id;
    public String novel_status;
    /**
     * The lists start as null and have no empty-list default, so callers should check before
     * iterating.
     */
    public List<CartoonCategoryInfo> category;
    /**
     * Chapters keep the order in which the list was built. Nothing here sorts them by chapterorder
     * or checks that ids are unique.
     */
    public List<CartoonChapterInfo> chapters;
    /**
     * Comments use the LiveChatInfo type. This class only holds the reference.
     */
    public List<LiveChatInfo> comment;

    /**
     * Unlike the defaulting getters in CartoonChapterInfo, each getter here returns its field as
     * is, so a null passes straight to the caller.
     */
    public List<LiveChatInfo> getComment() {
        return comment;
    }

    public void setComment(List<LiveChatInfo> comment) {
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public String getSort() {
        return sort;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getFollow() {
        return follow;
    }

    public String getView_num() {
        return view_num;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getUser_up() {
        return user_up;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getHot() {
        return hot;
    }

    public String getRead() {
        return read;
    }

    public String getEnd() {
        return end;
    }

    public String getBlood() {
        return blood;
    }

    public String getSlow() {
        return slow;
    }

    public String getFast() {
        return fast;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getNovel_status() {
        return novel_status;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public List<CartoonChapterInfo> getChapters() {
        return chapters;
    }

    /**
     * Setters store the argument as given, with no trimming or parsing. A list passed to
     * setCategory, setChapters or setComment is not copied and stays shared with the caller.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setUser_up(String user_up) {
        this.user_up = user_up;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public void setSlow(String slow) {
        this.slow = slow;
    }

    public void setFast(String fast) {
        this.fast = fast;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setNovel_status(String novel_status) {
        this.novel_status = novel_status;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public void setChapters(List<CartoonChapterInfo> chapters) {
        this.chapters = chapters;
    }
}
