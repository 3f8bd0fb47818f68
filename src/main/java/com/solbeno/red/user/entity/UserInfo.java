/*
 * Data holder for a user record whose eight fields, including is_vip, vip, config and position,
 * are all kept as strings with public getters and setters.
 */
package com.solbeno.red.user.entity;

public class UserInfo {
    /**
     * Every field starts null. No setter checks or converts its argument, so flags such as is_vip
     * stay as whatever text was stored, and readers must interpret that text themselves.
     */
    public String userid;
    public String nickname;
    public String signature;
    public String avatar;
    public String is_vip;
    public String vip;
    public String config;
    public String position;
    public String getAvatar() {
        return avatar;
    }

    public String getConfig() {
        return config;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {return position;}

    public String getSignature() {
        return signature;
    }

    public String getUserid() {
        return userid;
    }

    public String getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {this.position = position;}

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
