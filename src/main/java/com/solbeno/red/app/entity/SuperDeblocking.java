/*
 * Holds the text and image settings of a VIP unlock popup as public fields with pass-through
 * getters and setters. Every value is a String except title_attribute, which is a list of Strings.
 * Flags such as show_close and counts such as deblocking_number_people are also kept as text, so
 * any parsing or comparing happens wherever they are read. Nothing here validates, defaults or
 * trims a value, and every field may be null.
 */
package com.solbeno.red.app.entity;

import java.util.List;

/**
 * VIP 解锁弹窗配置（AppConfig.deblocking）。
 */
public class SuperDeblocking {
    public String bg_image;
    /**
     * Kept as a String like the other settings here, so callers compare its text rather than test
     * a boolean.
     */
    public String show_close;
    public String deblocking_tips2;
    public String name;
    public String title;
    /**
     * The only list field. The setter stores the caller's list reference and the getter returns
     * that same reference, so an edit made through either side changes what every other reader of
     * this object sees.
     */
    public List<String> title_attribute;
    public String deblocking_success;
    public String deblocking_submit;
    public String deblocking_number_people;
    /**
     * day, moon and quarter form three parallel groups, each with a _format and a _submit field,
     * while day_desc exists for day only. A new period needs both of its fields, plus matching
     * accessors.
     */
    public String day_format;
    public String moon_format;
    public String quarter_format;
    public String deblocking_tips;
    public String day_submit;
    public String moon_submit;
    public String quarter_submit;
    public String day_desc;

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, and null if nothing was set.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public String getDay_format() {
        return day_format;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }
}
