/*
 * Describes an APK download: an h5 link, the package name, the APK name and its download link, all
 * stored as strings. This class does not check that package_name matches the APK at apk_path, and
 * any of the four may be null.
 */
package com.solbeno.red.main.entity;

public class DownloadConfig {
    public String h5_url;//-- h5链接地址
    public String package_name;//-- 下载apk对应的包名
    public String apk_name;//-- 下载apk名称
    public String apk_path;//-- 下载apk链接

    public String getApk_name() {
        return apk_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public void setApk_path(String apk_path) {
        this.apk_path = apk_path;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
