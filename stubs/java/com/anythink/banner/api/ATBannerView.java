// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// ExpressAdView): loadAd() succeeds at once (fails only without placement id), fills the view with a plain
// child view and reports it shown; a tap counts as a click, a tap on its close button (tag "at_close") closes it. No network, no real ads.
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private final ATAdInfo adInfo = new ATAdInfo(ATStandIn.networkFirmId);
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(placementId);
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                removeAllViews();
                View view = ATStandIn.adView(getContext(), ATStandIn.bannerColor());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked(adInfo);
                    }
                });
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                int size = ATStandIn.closeSize(getContext());
                addView(ATStandIn.closeView(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                        listener.onBannerClose(adInfo);
                    }
                }), new LayoutParams(size, size, Gravity.TOP | Gravity.END));
                listener.onBannerLoaded();
                listener.onBannerShow(adInfo);
            }
        });
    }
}
