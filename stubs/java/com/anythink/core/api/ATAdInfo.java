// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager):
// facts about a shown ad. No real ad network serves here, so the network firm id is 0.
package com.anythink.core.api;

public class ATAdInfo {

    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    /** Id of the ad network that served the ad (8 GDT, 15 Pangle, 28 Kuaishou; 0 = none). */
    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
