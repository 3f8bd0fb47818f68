/*
 * Holds one book as Strings, plus a category list, with plain getters and setters and no
 * validation. IndexBooksItemAdapter reads the title, cover and category to draw a cover cell, and
 * keeps the whole object as that row's tag. Values that look numeric are not parsed here.
 */
package com.solbeno.red.books.entity;

import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;

import java.util.List;

public class BookInfo {
    /**
     * id and novel_id are separate fields, and nothing in this class relates them.
     */
    public String id;
    public String novel_id;
    public String title;
    public String addtime;
    public String author;
    public String cover;//封面
    public String intro;
    public String anchor;
    /**
     * read, hot, chapters, hot_const and free_num are held as Strings. Any arithmetic on them
     * needs a parse by the reader, who must also handle a null or non-numeric value.
     */
    public String read;
    public String hot;
    public String hh;
    public String np;
    public String chapters;
    public String hot_const;
    public String recommend;
    public String module;
    public String free_num;
    /**
     * IndexBooksItemAdapter joins each entry's title into the tag line. A null list leaves that
     * line blank.
     */
    public List<CartoonCategoryInfo> category;//分类

    public String getAddtime() {
        return addtime;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the stored list rather than a copy.
     */
    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public String getChapters() {
        return chapters;
    }

    public String getCover() {
        // Loaded as the cell image only when the novel_cover config exists and its unify_image is
        // not "1".
        return cover;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getHh() {
        return hh;
    }

    public String getHot() {
        return hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getModule() {
        return module;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public String getNp() {
        return np;
    }

    public String getRead() {
        return read;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller show through
     * getCategory.
     */
    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
