/*
 * Holds the string fields of one reward task, each with a getter and setter that read or write the
 * field directly with no checks. The screens read title and tips as HTML text, submit_left and
 * submit_right as the labels of two submit buttons, sub_tab as a comma-separated list, and cover
 * as an image URL.
 */
package com.solbeno.red.reward.data;

public class RewardTask {

    public String step;
    public String type;
    public String package_name;
    public String down_path;
    public String tips;
    public String title;
    public String submit_left;
    public String submit_right;
    /**
     * When the URL carries w and h query parameters, RewardTaskActivity sizes the cover image to
     * that aspect ratio.
     */
    public String cover;
    /**
     * RewardTaskActivity splits this on commas and fills its four tab labels only when there are
     * at least four parts.
     */
    public String sub_tab;
    public String btn_close;

    public void setStep(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public String getDown_path() {
        return down_path;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubmit_left(String submit_left) {
        this.submit_left = submit_left;
    }

    public String getSubmit_left() {
        return submit_left;
    }

    public void setSubmit_right(String submit_right) {
        this.submit_right = submit_right;
    }

    public String getSubmit_right() {
        return submit_right;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setSub_tab(String sub_tab) {
        this.sub_tab = sub_tab;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public void setBtn_close(String btn_close) {
        this.btn_close = btn_close;
    }

    public String getBtn_close() {
        return btn_close;
    }

}
