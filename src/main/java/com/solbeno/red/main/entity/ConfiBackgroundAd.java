/*
 * Holds three switches for full-screen, banner and start-screen ads, each a string starting at
 * "0"; the getters return the stored value unchanged.
 */
package com.solbeno.red.main.entity;

public class ConfiBackgroundAd {

    /**
     * Setters accept null or any text, and unlike ConfigActivity these getters never restore "0",
     * so callers must handle a null flag.
     */
    public String full_screen_ad = "0";//是否显示切换前全屏
    public String table_screen_ad = "0";//是否显示横幅广告
    public String start_screen_ad = "0";//是否显示切换后启动页

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public void setFull_screen_ad(String full_screen_ad) {
        this.full_screen_ad = full_screen_ad;
    }

    public void setStart_screen_ad(String start_screen_ad) {
        this.start_screen_ad = start_screen_ad;
    }

    public void setTable_screen_ad(String table_screen_ad) {
        this.table_screen_ad = table_screen_ad;
    }
}
