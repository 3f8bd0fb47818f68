/*
 * Describes one main tab by index, text, target id and two icons; three constructors fill in
 * progressively more of these fields.
 */
package com.solbeno.red.main.entity;

public class MainTab {
    public int index;
    public String text;
    public String target_id;
    public String normal_icon;
    public String select_icon;

    /**
     * Leaves every field at its Java default: null strings and index 0.
     */
    public MainTab() {
    }

    /**
     * Sets only text and target_id; both icons stay null and index stays 0, so two tabs built this
     * way both have index 0.
     */
    public MainTab(String text, String target_id) {
        this.text = text;
        this.target_id = target_id;
    }

    /**
     * Arguments come in the order text, target_id, normal icon, selected icon, index, which
     * differs from the field order, so call sites must pass them in this order.
     */
    public MainTab(String text, String target_id, String normal_icon, String select_icon, int index) {
        this.text = text;
        this.target_id = target_id;
        this.normal_icon = normal_icon;
        this.select_icon = select_icon;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getNormal_icon() {
        return normal_icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNormal_icon(String normal_icon) {
        this.normal_icon = normal_icon;
    }

    public void setSelect_icon(String select_icon) {
        this.select_icon = select_icon;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
