/*
 * Holds one recommended book for display: title, category, heat value, cover, two link fields, a
 * description and tips_format. All of these are Strings, with plain getters and setters and no
 * logic.
 */
package com.solbeno.red.books.entity;

public class RecommendBook {

    /**
     * url and jump_url are separate fields, and nothing in this class relates them.
     */
    public String url;
    //书名
    public String title;
    //分类
    public String cate;
    //热度值
    public String hot;
    //书籍封面
    public String cover;
    //跳转地址
    public String jump_url;

    /**
     * Unlike the fields above it, desc has no label comment. It is held as given, like them.
     */
    public String desc;

    public String tips_format;

    public String getCate() {
        return cate;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getHot() {
        return hot;
    }

    public String getJump_url() {
        // Returns the value unchanged; nothing here checks that it is a well-formed address.
        return jump_url;
    }

    public String getTips_format() {
        return tips_format;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTips_format(String tips_format) {
        this.tips_format = tips_format;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
