// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// StartActivity, ForegroundStartActivity): loadAd() succeeds at once (fails only without placement id);
// show() puts a plain view into the container, reports it shown, and dismisses it after SHOW_MILLIS.
// A tap on the view counts as a click. No network, no real ads.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private final ATAdInfo adInfo = new ATAdInfo(ATStandIn.networkFirmId);
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(placementId);
                if (error != null) {
                    listener.onNoAdError(error);
                    return;
                }
                ready = true;
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!ready || container == null) {
            return;
        }
        ready = false;
        final View view = ATStandIn.adView(activity, ATStandIn.splashColor());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(adInfo);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(adInfo);
            }
        });
        ATStandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onAdDismiss(adInfo);
            }
        }, ATStandIn.SHOW_MILLIS);
    }
}
