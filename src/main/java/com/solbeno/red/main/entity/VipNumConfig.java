/*
 * Holds one setting, stop_num, as a string with plain accessors and no default, so it may be null.
 */
package com.solbeno.red.main.entity;

public class VipNumConfig {

    public String stop_num;//充值升级，位数，0:关闭，其他值为位数

    public String getStop_num() {
        return stop_num;
    }

    public void setStop_num(String stop_num) {
        this.stop_num = stop_num;
    }
}
