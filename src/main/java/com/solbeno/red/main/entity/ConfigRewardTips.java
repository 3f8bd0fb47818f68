/*
 * Holds a display switch, tip texts for each content type and a display time in seconds, all as
 * strings. Only offon has a starting value ("0"). Every text field and show_second starts null,
 * and no getter substitutes a value, so callers must handle null for each of them.
 */
package com.solbeno.red.main.entity;

public class ConfigRewardTips {
    public String offon = "0";//显示开关
    public String book_txt;//图集阅读
    public String video_txt;//短视频
    public String normal_txt;//普通文章
    public String chapter_txt;//小说章节
    /**
     * Named novel_text while its neighbours end in _txt; its accessors use the same spelling,
     * getNovel_text and setNovel_text.
     */
    public String novel_text;//小说专辑名
    public String novel_chapter_txt;//小说专辑内容
    public String office_txt;//办公类型
    /**
     * Stored as text, so a value such as "3" must be parsed before it can be used as a number of
     * seconds; it may be null since there is no default.
     */
    public String show_second;//弹出秒数

    public String getBook_txt() {
        return book_txt;
    }

    public String getChapter_txt() {
        return chapter_txt;
    }

    public String getNormal_txt() {
        return normal_txt;
    }

    public String getNovel_chapter_txt() {
        return novel_chapter_txt;
    }

    public String getNovel_text() {
        return novel_text;
    }

    public String getOffice_txt() {
        return office_txt;
    }

    public String getOffon() {
        return offon;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getVideo_txt() {
        return video_txt;
    }

    public void setBook_txt(String book_txt) {
        this.book_txt = book_txt;
    }

    public void setChapter_txt(String chapter_txt) {
        this.chapter_txt = chapter_txt;
    }

    public void setNormal_txt(String normal_txt) {
        this.normal_txt = normal_txt;
    }

    public void setNovel_chapter_txt(String novel_chapter_txt) {
        this.novel_chapter_txt = novel_chapter_txt;
    }

    public void setNovel_text(String novel_text) {
        this.novel_text = novel_text;
    }

    public void setOffice_txt(String office_txt) {
        this.office_txt = office_txt;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setVideo_txt(String video_txt) {
        this.video_txt = video_txt;
    }
}
