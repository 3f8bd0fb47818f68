/*
 * Holds an ad's h5 value, jump url, cover and forbid flag as plain strings; none of them has a
 * default.
 */
package com.solbeno.red.main.entity;

public class CplAdConfig {
    public String h5;
    public String jump_url;//广告跳转地址
    public String cover;//结算页面广告封面
    /**
     * No default is set, so this can be null as well as "1" or "0", and callers decide how to
     * treat null.
     */
    public String is_forbid;//-- 是否禁止用户查看广告，1: 禁止用户查看广告，0：不

    public String getCover() {
        return cover;
    }

    public String getH5() {
        return h5;
    }

    public String getIs_forbid() {
        return is_forbid;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public void setIs_forbid(String is_forbid) {
        this.is_forbid = is_forbid;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
