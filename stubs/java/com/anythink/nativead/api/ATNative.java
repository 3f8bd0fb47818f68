// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// ExpressAdView): makeAdRequest() succeeds at once (fails only without placement id) with one NativeAd of the
// size given in the local extra; getNativeAd() hands that ad out. No network, no real ads.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(placementId);
                if (error != null) {
                    listener.onNativeAdLoadFail(error);
                    return;
                }
                nativeAd = new NativeAd(extraInt(ATAdConst.KEY.AD_WIDTH), extraInt(ATAdConst.KEY.AD_HEIGHT));
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    private int extraInt(String key) {
        if (localExtra != null && localExtra.get(key) instanceof Integer) {
            return (Integer) localExtra.get(key);
        }
        return 0;
    }
}
