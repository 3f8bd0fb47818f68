/*
 * Holds three String ids, each null until set through its setter or its public field, with
 * accessors that read and write the fields directly.
 */
package com.solbeno.red.mode.data;

public class MobSdk {
    public String tt_id;
    public String ks_id;
    public String tx_id;

    public String getTt_id() {
        return tt_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }

    public String getKs_id() {
        return ks_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public String getTx_id() {
        return tx_id;
    }

    public void setTx_id(String tx_id) {
        this.tx_id = tx_id;
    }
}
