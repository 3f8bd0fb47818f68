/*
 * Holds APK and channel identifiers as plain strings with getters and setters; existType is the
 * only method with logic, and it judges validity from apk_type alone.
 */
package com.solbeno.red.main.entity;

import android.text.TextUtils;

public class ApkConfig {

    public String apk_type;
    public String site_id;
    public String user_id;
    public String soft_id;
    /**
     * Starts non-null, so getNode_id returns this default until setNode_id replaces it, even with
     * null.
     */
    public String node_id = "resver";//渠道
    public String node_url;


    /**
     * TextUtils.isEmpty treats null and "" alike, so apk_type "1" gives true while null or ""
     * gives false; site_id, user_id and the other fields are never checked here.
     */
    public boolean existType() {
        //只要存在apk信息就认为整个接口有效，否则无效
        return !TextUtils.isEmpty(getApk_type());
    }

    public String getApk_type() {
        return apk_type;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApk_type(String apk_type) {
        this.apk_type = apk_type;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setNode_url(String node_url) {
        this.node_url = node_url;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
