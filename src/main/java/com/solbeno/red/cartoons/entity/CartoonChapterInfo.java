/*
 * Holds one chapter entry of a cartoon as strings: name, order, id, cover, read flag, free flag
 * and add time. Two getters fill in a default when their field is empty and write that default
 * back, so reading one can change the object.
 */
package com.solbeno.red.cartoons.entity;

import android.text.TextUtils;

public class CartoonChapterInfo {

    public String chapter_name;
    public String chapterorder;
    public String id;
    public String chaptercover;
    public String is_read;

    /**
     * Starts as "0". It can only become empty through the setter or a direct write, and after that
     * getFree substitutes "1".
     */
    public String free="0";
    public String addtime;


    public String getFree() {
        // Example: after setFree(null), getFree() stores "1" in the field and returns it. Later
        // calls then see "1" and skip the branch.
        if(TextUtils.isEmpty(free)){
            free="1";
        }
        return free;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    public String getId() {
        return id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_read() {
        // A null or empty flag is stored back as "0" before returning, so this getter never
        // returns null or "".
        if(TextUtils.isEmpty(is_read)){
            is_read="0";
        }
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
