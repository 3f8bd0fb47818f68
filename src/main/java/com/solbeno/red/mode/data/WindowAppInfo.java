/*
 * Holds the name and icon of an app shown in the reward tip window, as two Strings with
 * pass-through accessors.
 */
package com.solbeno.red.mode.data;

/**
 * 奖励提示窗中显示的应用（名称、图标）
 */
public class WindowAppInfo {
    public String name;
    public String icon;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
