// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// InterstitialScheduler): load() succeeds at once (fails only without placement id); show() reports the ad shown
// and closes it after SHOW_MILLIS. No network, no real ads.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(ATStandIn.networkFirmId);
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(placementId);
                if (error != null) {
                    listener.onInterstitialAdLoadFail(error);
                    return;
                }
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(adInfo);
            }
        });
        ATStandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(adInfo);
            }
        }, ATStandIn.SHOW_MILLIS);
    }
}
