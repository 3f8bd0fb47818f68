/*
 * Holds one ad event record as thirteen String fields, each with a getter and a setter that read
 * or write the field directly with no checks. The fields are also public, so code can skip the
 * accessors, and both paths use the same storage. Every field starts null except site_id and
 * soft_id, which start as "0".
 */
package com.solbeno.red.mode.data;

public class AdEvent {
    public String app_version;
    public String error_code;
    public String userid;
    /**
     * Starts as "0" rather than null, so a record built without calling setSite_id still returns
     * "0" from getSite_id. Passing null to the setter replaces that default with null.
     */
    public String site_id = "0";
    public String ad_position;
    /**
     * Has the same "0" default as site_id. The value stays text, so a caller that needs a number
     * must parse it, and "0" parses to zero.
     */
    public String soft_id = "0";
    public String event;
    public String ad_source;
    public String ad_status;
    public String ad_code;
    /**
     * Null until setDevice_id or a direct field write supplies it.
     */
    public String device_id;
    public String package_name;
    public String ad_type;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getAd_position() {
        return ad_position;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
