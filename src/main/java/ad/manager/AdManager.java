/*
 * Loads and shows splash, rewarded video, interstitial, native and banner ads through the TopOn
 * SDK from one shared singleton, and reports each request, show, click and failure to AdReporter.
 * Splash, reward and interstitial ads each keep their current ad, placement code and caller
 * listener in fields that one long-lived SDK listener object reads. A new load therefore replaces
 * the previous caller, and later callbacks from an earlier ad reach the newest listener. Every
 * load first asks the inherited allowShowAd and stops if it refuses. Native and banner loads keep
 * no fields and hold their state in closures.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.solbeno.red.Book;

import java.util.HashMap;
import java.util.Map;

import ad.listener.InterstitialListener;
import ad.listener.NativeAdListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;

/**
 * 广告管理：开屏、激励视频、插屏、信息流和横幅广告的加载与展示（TopOn SDK），
 * 并上报广告请求/展示/点击/失败，激励视频展示、点击时记录任务所需的下载信息。
 */
public class AdManager extends AdVideoGuard {

    /** 上报用的广告类型：1 横幅，2 插屏，3 信息流，4 激励视频，5 开屏 */
    public static final String TYPE_BANNER = "1";
    public static final String TYPE_INSERT = "2";
    public static final String TYPE_STREAM = "3";
    public static final String TYPE_REWARD = "4";
    public static final String TYPE_SPLASH = "5";
    /** 上报用的广告来源：所有广告位都经 TopOn 聚合 */
    public static final String AD_SOURCE = "topon";
    /**
     * Position value sent with every report; every placement uses this same value.
     */
    public static final String AD_POSITION = "0";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile AdManager instance;

    /**
     * Kept after loading so getSplashAd can hand it out and onAdDismiss can reload it; cleared
     * only when a load fails.
     */
    public ATSplashAd splashAd;
    /**
     * Placement code used in every splash report, taken from the latest load call.
     */
    public String splashCode;
    public SplashListener splashListener;
    /** 当前开屏广告是预加载的（热启动用），关闭后再预加载下一个 */
    public boolean splashPreload;

    public ATRewardVideoAd rewardVideoAd;
    public String rewardCode;
    public RewardVideoListener rewardListener;
    /**
     * Used to show the video on load only when rewardListener is null; reset by each load and on
     * close.
     */
    public Activity rewardActivity;

    public ATInterstitial interstitial;
    public String insertCode;
    public InterstitialListener interstitialListener;
    /**
     * Shows the interstitial on load only when interstitialListener is null; cleared by
     * onInterstitialClosed.
     */
    public Activity interstitialActivity;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return Book.getInstance().getContext();
    }

    /**
     * Reports the failure twice: the raw SDK code string and description go to reportAdFailure,
     * and the code parsed to an int by AppUtils.parseInt goes to reportErrorCode with the
     * application context.
     */
    private void reportFailure(String type, String code, AdError adError) {
        int errorCode = AppUtils.getInstance().parseInt(adError.getCode());
        AdReporter.getInstance().reportAdFailure(AD_SOURCE, AD_POSITION, type, code, adError.getCode(), adError.getDesc());
        AdReporter.getInstance().reportErrorCode(getContext(), code, errorCode, adError.getDesc(), type);
    }

    /**
     * 加载开屏广告（冷启动），加载成功回调 onSuccess，由调用方展示
     */
    public void loadSplashAd(String placementId, SplashListener listener) {
        loadSplash(placementId, listener, false);
    }

    /**
     * 预加载开屏广告，供切回前台时的热启动开屏（ForegroundStartActivity）使用
     */
    public void loadAd(String placementId, SplashListener listener) {
        loadSplash(placementId, listener, true);
    }

    /**
     * Listener, code and preload flag are stored before the allowShowAd check, so a refused load
     * still replaces the previous splash caller. Each call creates a new ATSplashAd bound to the
     * shared splashAdListener.
     */
    private void loadSplash(final String placementId, SplashListener listener, boolean preload) {
        splashListener = listener;
        splashCode = placementId;
        splashPreload = preload;
        if (!allowShowAd(listener)) {
            return;
        }
        AdReporter.getInstance().reportAdRequest(AD_SOURCE, AD_POSITION, TYPE_SPLASH, placementId);
        splashAd = new ATSplashAd(getContext(), placementId, splashAdListener);
        splashAd.loadAd();
    }

    public ATSplashAdListener splashAdListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded(boolean isTimeout) {
            // With no caller, as with preloadAll, which passes null, the loaded ad is kept in
            // splashAd for getSplashAd instead of being delivered.
            if (splashListener == null) {
                return;
            }
            // When the SDK flags the load as timed out, the caller gets onTimeOut instead of the
            // ad.
            if (isTimeout) {
                splashListener.onTimeOut();
            } else {
                splashListener.onSuccess(splashAd);
            }
        }

        @Override
        public void onNoAdError(AdError adError) {
            reportFailure(TYPE_SPLASH, splashCode, adError);
            // Dropping the ad makes getSplashAd return null and stops onAdDismiss from reloading
            // it.
            splashAd = null;
            if (splashListener != null) {
                splashListener.onError(AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onAdShow(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdShow(AD_SOURCE, AD_POSITION, TYPE_SPLASH, splashCode, "0", "");
            if (splashListener != null) {
                splashListener.onShow();
            }
        }

        @Override
        public void onAdClick(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdClick(AD_SOURCE, AD_POSITION, TYPE_SPLASH, splashCode);
            if (splashListener != null) {
                splashListener.onClick();
            }
        }

        @Override
        public void onAdDismiss(ATAdInfo adInfo) {
            // The listener is cleared before onClose runs, so a listener set during onClose, for
            // example through setSplashListener or a new load, is kept.
            SplashListener listener = splashListener;
            splashListener = null;
            if (listener != null) {
                listener.onClose();
            }
            // A preloaded splash reloads the same ATSplashAd right after it closes, so the next
            // return to the foreground can find a ready ad; a cold-start splash is not reloaded.
            if (splashPreload && splashAd != null) {
                splashAd.loadAd();
            }
        }
    };

    /**
     * 未展示过的已加载开屏广告，没有则为 null
     */
    public ATSplashAd getSplashAd() {
        if (splashAd != null && splashAd.isAdReady()) {
            return splashAd;
        }
        return null;
    }

    /**
     * 把开屏广告的回调转到新的监听（热启动页）
     */
    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    /**
     * 加载激励视频：加载完成回调 onVideoReady（调用方展示），
     * 获得奖励后回调 onRewardVerify 与 onAdLoaded（最终成功）
     */
    public void loadRewardVideo(String code, RewardVideoListener listener) {
        rewardListener = listener;
        rewardCode = code;
        // Clearing the activity keeps a plain load from showing itself on an activity left over
        // from an earlier showRewardVideo call.
        rewardActivity = null;
        if (!allowShowAd(listener)) {
            return;
        }
        AdReporter.getInstance().reportAdRequest(AD_SOURCE, AD_POSITION, TYPE_REWARD, code);
        rewardVideoAd = new ATRewardVideoAd(getContext(), code);
        rewardVideoAd.setAdListener(rewardAdListener);
        rewardVideoAd.load();
    }

    /**
     * 加载并直接展示激励视频
     */
    public void showRewardVideo(Activity activity, String code, RewardVideoListener listener) {
        loadRewardVideo(code, listener);
        // The activity is stored after the load starts. It is used on load only when listener is
        // null; otherwise the listener gets onVideoReady and shows the ad itself.
        rewardActivity = activity;
    }

    public ATRewardVideoListener rewardAdListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // A caller listener takes priority and receives the ad through onVideoReady; the
            // stored activity is used only when there is no listener.
            if (rewardListener != null) {
                rewardListener.onVideoReady(rewardVideoAd);
            } else if (rewardActivity != null) {
                rewardVideoAd.show(rewardActivity);
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            reportFailure(TYPE_REWARD, rewardCode, adError);
            if (rewardListener != null) {
                rewardListener.onAdFailed(rewardCode, AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdShow(AD_SOURCE, AD_POSITION, TYPE_REWARD, rewardCode, "0", "");
            // When play starts, the network firm id of the ad being shown goes to
            // RewardTaskManager to load task files, and the task is marked as shown.
            RewardTaskManager.getInstance().loadTaskFiles(adInfo.getNetworkFirmId());
            RewardTaskManager.getInstance().setTaskShown(true);
            if (rewardListener != null) {
                rewardListener.onShow();
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
            if (rewardListener != null) {
                rewardListener.onVideoPlayEnd();
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            reportFailure(TYPE_REWARD, rewardCode, adError);
            if (rewardListener != null) {
                rewardListener.onError(AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onReward(ATAdInfo adInfo) {
            if (rewardListener != null) {
                // When the reward is granted, the listener gets onRewardVerify and then
                // onAdLoaded, in that order; together they are its success signal.
                rewardListener.onRewardVerify();
                rewardListener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdClick(AD_SOURCE, AD_POSITION, TYPE_REWARD, rewardCode);
            // A click records the task in RewardTaskManager under the network firm id of the
            // clicked ad.
            RewardTaskManager.getInstance().setTaskByCode(adInfo.getNetworkFirmId());
            if (rewardListener != null) {
                rewardListener.onClick();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            // All reward state is cleared before onClose, so onClose may start a new load without
            // the new state being wiped afterwards.
            RewardVideoListener listener = rewardListener;
            rewardListener = null;
            rewardActivity = null;
            rewardVideoAd = null;
            if (listener != null) {
                listener.onClose();
            }
        }
    };

    /**
     * 加载插屏广告：有监听时回调 onAdReady 由监听展示，没有监听时加载完直接展示
     */
    public void showInterstitial(Activity activity, String code, InterstitialListener listener) {
        // State is stored before the allowShowAd check, so a refused call still replaces the
        // previous interstitial caller and activity.
        interstitialListener = listener;
        interstitialActivity = activity;
        insertCode = code;
        if (!allowShowAd(listener)) {
            return;
        }
        AdReporter.getInstance().reportAdRequest(AD_SOURCE, AD_POSITION, TYPE_INSERT, code);
        interstitial = new ATInterstitial(getContext(), code);
        interstitial.setAdListener(interstitialAdListener);
        interstitial.load();
    }

    public ATInterstitialListener interstitialAdListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            // With a listener, the listener receives the loaded ad through onAdReady and shows it.
            // With none, as Book passes on a return to the foreground, the ad is shown at once on
            // the stored activity.
            if (interstitialListener != null) {
                interstitialListener.onAdReady(interstitial);
            } else if (interstitialActivity != null) {
                interstitial.show(interstitialActivity);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            reportFailure(TYPE_INSERT, insertCode, adError);
            if (interstitialListener != null) {
                interstitialListener.onError(AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdShow(AD_SOURCE, AD_POSITION, TYPE_INSERT, insertCode, "0", "");
            if (interstitialListener != null) {
                interstitialListener.onShow();
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo adInfo) {
            AdReporter.getInstance().reportAdClick(AD_SOURCE, AD_POSITION, TYPE_INSERT, insertCode);
            if (interstitialListener != null) {
                interstitialListener.onClick();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo adInfo) {
            // With a listener, the fields stay set until the caller calls onInterstitialClosed;
            // without one, they are cleared here.
            if (interstitialListener != null) {
                interstitialListener.onClose();
            } else {
                onInterstitialClosed();
            }
        }
    };

    /**
     * 插屏关闭后清理状态
     */
    public void onInterstitialClosed() {
        interstitial = null;
        interstitialListener = null;
        interstitialActivity = null;
    }

    /**
     * 预加载：热启动开屏广告
     */
    public void preloadAll() {
        // Passes null as the listener, so the loaded splash waits in splashAd and, because preload
        // is true, is reloaded after each dismissal.
        loadAd(AdConfigManager.getInstance().getSplashCode(), null);
    }

    /**
     * 加载信息流（原生模板）广告，宽高单位 dp；用户关闭广告时回调 onClose
     */
    public void loadExpressAd(Activity activity, final String code, float widthDp, float heightDp, final NativeAdListener listener) {
        if (!allowShowAd(listener)) {
            return;
        }
        AdReporter.getInstance().reportAdRequest(AD_SOURCE, AD_POSITION, TYPE_STREAM, code);
        // A one-element array lets the network listener reach the ATNative it is passed to, which
        // a local variable inside its own initializer could not do.
        final ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(activity, code, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The event and dislike listeners are attached only when a native ad is present,
                // but onNativeLoaded is called either way.
                NativeAd nativeAd = holder[0].getNativeAd();
                if (nativeAd != null) {
                    nativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                            AdReporter.getInstance().reportAdShow(AD_SOURCE, AD_POSITION, TYPE_STREAM, code, "0", "");
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                            AdReporter.getInstance().reportAdClick(AD_SOURCE, AD_POSITION, TYPE_STREAM, code);
                        }
                    });
                    nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                            listener.onClose();
                        }
                    });
                }
                // The listener is called here and in onNativeAdLoadFail without a null check, so
                // callers must pass one.
                listener.onNativeLoaded(holder[0]);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                reportFailure(TYPE_STREAM, code, adError);
                listener.onError(AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }
        });
        // Width and height are converted from dp to pixels and set as local extras before
        // makeAdRequest, so the request carries them.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put(ATAdConst.KEY.AD_WIDTH, ScreenUtils.getInstance().dp2px(widthDp));
        localExtra.put(ATAdConst.KEY.AD_HEIGHT, ScreenUtils.getInstance().dp2px(heightDp));
        holder[0].setLocalExtra(localExtra);
        holder[0].makeAdRequest();
    }

    /**
     * 加载横幅广告，宽度单位 dp，高度按 600:90；adType 为上报用的广告类型（1 横幅）
     */
    public void loadBannerAd(Activity activity, final String code, int adType, float widthDp, final NativeAdListener listener) {
        if (!allowShowAd(listener)) {
            return;
        }
        // adType is reported as given, so a banner can be counted under a type other than
        // TYPE_BANNER.
        final String type = String.valueOf(adType);
        AdReporter.getInstance().reportAdRequest(AD_SOURCE, AD_POSITION, type, code);
        final ATBannerView bannerView = new ATBannerView(activity);
        int width = ScreenUtils.getInstance().dp2px(widthDp);
        // Height is width × 90 / 600 in integer pixels, truncated: a width of 1080 px gives 162
        // px, and 1000 px gives 150 px.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(width, width * 90 / 600));
        bannerView.setPlacementId(code);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // The caller receives the view with the layout size set above and is responsible
                // for placing it.
                listener.onBannerLoaded(bannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                reportFailure(type, code, adError);
                listener.onError(AppUtils.getInstance().parseInt(adError.getCode()), adError.getDesc());
            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                AdReporter.getInstance().reportAdShow(AD_SOURCE, AD_POSITION, type, code, "0", "");
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                AdReporter.getInstance().reportAdClick(AD_SOURCE, AD_POSITION, type, code);
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                // When the user closes the banner, the caller gets onClose; nothing is cleared
                // here because no field holds banner state.
                listener.onClose();
            }
        });
        bannerView.loadAd();
    }
}
