/*
 * Holds three strings, configNum, num and numCode, with getters and setters that store and return
 * them as given. Nothing here compares them or parses them as numbers.
 */
package com.solbeno.red.cartoons.entity;

public class CartoonLockerStatus {

    public String configNum;
    public String num;
    public String numCode;

    public String getConfigNum() {
        return configNum;
    }

    public String getNum() {
        return num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}
