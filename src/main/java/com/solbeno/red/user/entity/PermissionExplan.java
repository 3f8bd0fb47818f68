/*
 * Bundles a permission, the text explaining it and its request code. The constructor sets all
 * three, and the fields stay public and writable.
 */
package com.solbeno.red.user.entity;

/**
 * 权限及其说明、请求码
 */
public class PermissionExplan {
    public String permission;
    public String explanation;
    public int requestCode;

    public PermissionExplan(String permission, String explanation, int requestCode) {
        this.permission = permission;
        this.explanation = explanation;
        this.requestCode = requestCode;
    }
}
