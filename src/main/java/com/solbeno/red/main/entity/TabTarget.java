/*
 * Describes one tab: its text, icons, size, type, image and colour settings, plus an optional
 * son_page list of child tabs. Because son_page holds TabTarget objects, tabs form a tree of any
 * depth, and code that walks it must handle a null or empty list at each level. All other values
 * are strings with no defaults, so numbers, colours and angles must be parsed by the caller.
 */
package com.solbeno.red.main.entity;

import java.util.List;

public class TabTarget {

    public String text;
    public String icon;
    public String icon_check;
    /**
     * A string, so ordering by it needs parsing first: compared as text, "10" sorts before "2".
     */
    public String show_index;
    public String target_id;
    /**
     * Width and height are strings with no unit fixed here, and either may be null.
     */
    public String width;
    public String height;
    public String type;
    public String img_url;
    /**
     * The start colour, end colour and angle are three separate strings; nothing here checks that
     * they are set together, so a caller may find only some of them present.
     */
    public String tab_bg_start_color;
    public String tab_bg_end_color;
    public String tab_bg_angle;
    /**
     * The normal and selected text colours are separate strings, both null unless set.
     */
    public String tab_text_color;
    public String tab_text_selected_color;
    public String tab_indicator_color;
    /**
     * A leaf tab may have null or an empty list here; the class treats both the same and keeps no
     * link from a child back to its parent.
     */
    public List<TabTarget> son_page;

    public String getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_check() {
        return icon_check;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getShow_index() {
        return show_index;
    }

    public List<TabTarget> getSon_page() {
        return son_page;
    }

    public String getTab_bg_angle() {
        return tab_bg_angle;
    }

    public String getTab_bg_end_color() {
        return tab_bg_end_color;
    }

    public String getTab_bg_start_color() {
        return tab_bg_start_color;
    }

    public String getTab_indicator_color() {
        return tab_indicator_color;
    }

    public String getTab_text_color() {
        return tab_text_color;
    }

    public String getTab_text_selected_color() {
        return tab_text_selected_color;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_check(String icon_check) {
        this.icon_check = icon_check;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public void setSon_page(List<TabTarget> son_page) {
        this.son_page = son_page;
    }

    public void setTab_bg_angle(String tab_bg_angle) {
        this.tab_bg_angle = tab_bg_angle;
    }

    public void setTab_bg_end_color(String tab_bg_end_color) {
        this.tab_bg_end_color = tab_bg_end_color;
    }

    public void setTab_bg_start_color(String tab_bg_start_color) {
        this.tab_bg_start_color = tab_bg_start_color;
    }

    public void setTab_indicator_color(String tab_indicator_color) {
        this.tab_indicator_color = tab_indicator_color;
    }

    public void setTab_text_color(String tab_text_color) {
        this.tab_text_color = tab_text_color;
    }

    public void setTab_text_selected_color(String tab_text_selected_color) {
        this.tab_text_selected_color = tab_text_selected_color;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
