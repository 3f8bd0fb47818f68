/*
 * Describes an activity entry with a large image, a small image, a submit button and a jump url,
 * all stored as strings. Only getSmall_show and getView_small_width repair an empty value: they
 * put the default back and write it into the field. Every other getter returns the raw value,
 * which may be null.
 */
package com.solbeno.red.main.entity;

import android.text.TextUtils;

public class ConfigActivity {
    public String big_img;
    /**
     * Sizes are strings with no unit or range enforced here, so a caller must parse them.
     */
    public String big_width;
    public String big_height;
    public String submit_icon;
    public String submit_text;
    public String jump_url;
    public String activity_type;
    public String small_img;
    public String small_show = "0";//默认0不显示；1显示
    /**
     * The default stays a string; a caller that needs 76 as a number must parse it.
     */
    public String view_small_width = "76";//小方块缩小宽度
    /**
     * Starts at "0", but unlike small_show, getDisplay_close does not restore that default after
     * it is set to null or "".
     */
    public String display_close = "0";
    public String width;
    public String height;

    public String getActivity_type() {
        return activity_type;
    }

    public String getBig_height() {
        return big_height;
    }

    public String getBig_img() {
        return big_img;
    }

    public String getBig_width() {
        return big_width;
    }

    public String getDisplay_close() {
        return display_close;
    }

    public String getHeight() {
        return height;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getSmall_img() {
        return small_img;
    }

    public String getSmall_show() {
        // After setSmall_show(null), this call returns "0" and also stores "0", so later direct
        // reads of the public field see "0" as well.
        if (TextUtils.isEmpty(small_show)) {
            small_show = "0";
        }
        return small_show;
    }

    public String getSubmit_icon() {
        return submit_icon;
    }

    public String getSubmit_text() {
        return submit_text;
    }

    public String getView_small_width() {
        // Works like getSmall_show: null or "" becomes "76" and is written back, while a non-empty
        // value such as "abc" is returned unchanged.
        if (TextUtils.isEmpty(view_small_width)) {
            view_small_width = "76";
        }
        return view_small_width;
    }

    public String getWidth() {
        return width;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setBig_height(String big_height) {
        this.big_height = big_height;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setBig_width(String big_width) {
        this.big_width = big_width;
    }

    public void setDisplay_close(String display_close) {
        this.display_close = display_close;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public void setSmall_show(String small_show) {
        this.small_show = small_show;
    }

    public void setSubmit_icon(String submit_icon) {
        this.submit_icon = submit_icon;
    }

    public void setSubmit_text(String submit_text) {
        this.submit_text = submit_text;
    }

    public void setView_small_width(String view_small_width) {
        this.view_small_width = view_small_width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
