// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager,
// ExpressAdView): renderAdContainer() puts a plain view of the requested size into the ATNativeAdView (template
// render; a given self-render view is shown as it is), prepare() makes it clickable, manualImpressionTrack()
// reports the impression once; its close button (tag "at_close") runs the dislike listener. No network, no real ads.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class NativeAd {

    private final int width;
    private final int height;
    private final ATAdInfo adInfo = new ATAdInfo(ATStandIn.networkFirmId);
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private View renderedView;
    private boolean impressed;

    NativeAd(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        view.removeAllViews();
        renderedView = selfRenderView != null ? selfRenderView
                : ATStandIn.adView(view.getContext(), ATStandIn.bannerColor());
        view.addView(renderedView, new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = ATStandIn.closeSize(view.getContext());
        view.addView(ATStandIn.closeView(view.getContext(), new Runnable() {
            @Override
            public void run() {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, adInfo);
                }
            }
        }), new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        if (renderedView == null) {
            return;
        }
        renderedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, adInfo);
                }
            }
        });
    }

    public void manualImpressionTrack() {
        if (impressed) {
            return;
        }
        impressed = true;
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(adView, adInfo);
                }
            }
        });
    }
}
