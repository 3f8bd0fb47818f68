/*
 * Describes one ad entry as seven String fields with direct getters and setters and no validation.
 * Every field is null until set except delayed_second, which starts as "0".
 */
package com.solbeno.red.mode.data;

public class PostConfig {
    public String ad_type;
    public String ad_code;
    public String ad_source;
    /**
     * Kept as text, like is_click and show_index. Nothing here parses them, so a non-numeric value
     * is stored as given, and any parse failure shows up only where a caller converts it.
     */
    public String prob;
    public String is_click;
    public String delayed_second = "0";
    public String show_index;

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getProb() {
        return prob;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
