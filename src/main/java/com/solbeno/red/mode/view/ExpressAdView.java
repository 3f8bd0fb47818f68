/*
 * Loads one ad into its express_container child and resizes that container to fit. A caller sets
 * the source, type, slot and size, then calls loadAd, which picks the banner or native path by the
 * type string and hands the shared adListener to AdManager. The listener's callbacks fill the
 * container when an ad arrives and collapse it to zero height on close or error. The container is
 * looked up only in loadAd, so callbacks that arrive before it return without doing anything.
 */
package com.solbeno.red.mode.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.NativeAdListener;
import ad.manager.AdManager;
import app.config2.AppUtils;
import app.config2.ScreenUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.monarch.mushroom.urgently.R;

public class ExpressAdView extends FrameLayout {

    public String adSource;
    public String adType;
    public String adPost;
    public boolean disLike;
    public float adWidth;
    public float adHeight;
    public FrameLayout expressContainer;
    public NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onBannerLoaded(ATBannerView bannerView) {
            if (expressContainer == null || bannerView == null) return;
            expressContainer.removeAllViews();
            // Keeps a 600:90 ratio, so a width of 360 gives a height of 54, while the container
            // itself is set to wrap its content.
            adHeight = adWidth * 90 /600;
            expressContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            expressContainer.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adWidth);
            expressContainer.addView(bannerView);
        }

        @Override
        public void onNativeLoaded(ATNative nativeView) {
            // 原生信息流加载出的View
            if (expressContainer == null || nativeView == null) return;
            expressContainer.removeAllViews();
            NativeAd nativeAd = nativeView.getNativeAd();
            if (nativeAd != null) {
                nativeAd.manualImpressionTrack();
                ATNativePrepareExInfo nativePrepareExInfo = new ATNativePrepareExInfo();
                expressContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ATNativeAdView atNativeAdView = new ATNativeAdView(expressContainer.getContext());
                // The ad view is attached to the container before render and prepare run, so both
                // act on a view that already sits in the hierarchy.
                expressContainer.addView(atNativeAdView);
                // 渲染自渲染广告的View
                nativeAd.renderAdContainer(atNativeAdView, null);
                // 准备ATNativeAd交互区域:
                nativeAd.prepare(atNativeAdView, nativePrepareExInfo);
            }
        }

        @Override
        public void onClose() {
            if (expressContainer == null) return;
            expressContainer.removeAllViews();
            // Zero height collapses the slot so no blank gap is left; onError below does the same.
            expressContainer.getLayoutParams().height = 0;
        }

        @Override
        public void onError(int code, String message) {

            if (expressContainer == null) return;
            expressContainer.removeAllViews();
            expressContainer.getLayoutParams().height = 0;
        }
    };

    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_layout,this);
    }

    private void loadNativeAd() {
        if (adHeight <= 0) {
            // With no height set, the native request uses the same 600:90 ratio as banners: a
            // width of 320 gives 48.
            adHeight = adWidth * 90 / 600;
        }
        AdManager.getInstance().loadExpressAd(AppUtils.getInstance().getActivity(getContext()), adPost, adWidth, adHeight, adListener);
    }
    private void loadBannerAd() {
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }
        AdManager.getInstance().loadBannerAd(AppUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adListener);
    }

    public boolean isDisLike() {
        return disLike;
    }

    /**
     * Returns false when source, type or slot is empty, or when the type is neither "1" (banner)
     * nor "3" (native); type "2" is refused too. True means only that a request was sent, not that
     * an ad will load.
     */
    public boolean loadAd() {
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return false;
        }
        // A width of zero or less falls back to the screen width in dp before either load path
        // reads it.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }
        expressContainer = findViewById(R.id.express_container);
        if ("1".equals(adType)) {
            loadBannerAd();
        } else if ("2".equals(adType)) {
            return false;
        } else if ("3".equals(adType)) {
            loadNativeAd();
        } else {
            return false;
        }
        return true;
    }

    public void release() {

    }


    public void setAdHeight(float height) {
        this.adHeight = height;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdSource(String source) {
        this.adSource = source;
    }
    public void setAdType(String type) {this.adType = type;}
    public void setAdWidth(float width) {
        this.adWidth = width;
    }

    public void setDisLike(boolean disLike) {
        this.disLike = disLike;
    }
}
