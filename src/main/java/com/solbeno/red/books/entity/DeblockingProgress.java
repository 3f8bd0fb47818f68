/*
 * Holds three String values, progress, coin and look_num, with getters and setters. Nothing here
 * parses or checks them.
 */
package com.solbeno.red.books.entity;

public class DeblockingProgress {
    /**
     * Held as a String, so any numeric use needs parsing by the reader.
     */
    public String progress;
    public String coin;
    public String look_num;

    public String getCoin() {
        return coin;
    }

    public String getLook_num() {
        return look_num;
    }

    public String getProgress() {
        return progress;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
