/*
 * Plain data holder, not a Throwable, that carries an integer code, a message and two strings,
 * ad_code and ad_scene. It can be built empty and filled through setters, or filled all at once
 * through the four-argument constructor.
 */
package com.solbeno.red.user.entity;

public class AppException {

    public int code;
    public String message;
    public String ad_code;
    public String ad_scene;


    /**
     * The no-argument constructor leaves code at 0 and all three strings null until setters run.
     */
    public AppException() {
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AppException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }
}
