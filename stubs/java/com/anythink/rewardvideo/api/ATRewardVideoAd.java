// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// RewardActivity): load() succeeds at once (fails only without placement id); show() runs what a watched video
// would: play start, then after SHOW_MILLIS play end, reward and close. No network, no real ads.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(ATStandIn.networkFirmId);
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(placementId);
                if (error != null) {
                    listener.onRewardedVideoAdFailed(error);
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(adInfo);
            }
        });
        ATStandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(adInfo);
                listener.onReward(adInfo);
                listener.onRewardedVideoAdClosed(adInfo);
            }
        }, ATStandIn.SHOW_MILLIS);
    }
}
