/*
 * Shows a rewarded video ad in response to an intent and reports the outcome through
 * RewardLauncher. handleIntent reads the ad type, scene and window style, then asks AdManager to
 * load the video with adListener. The listener shows the ad when it is ready, switches between a
 * loading message and an error message with a close button, and shows tips. An application
 * lifecycle callback captures the SDK's proxy activity so tips can be attached to it. adShown,
 * clicked and reported gather the result, and onDestroy turns them into one PostConfig, or null,
 * on RewardLauncher's subject and then completes it.
 */
package com.solbeno.red.mode.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.UserManager;
import ad.listener.RewardVideoListener;
import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.AdManager;
import ad.manager.AdReporter;
import ad.manager.RewardLauncher;
import ad.manager.RewardTipManager;
import app.appinfo.LoginNavigator;
import app.config2.AppUtils;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.data.Tips;
import com.solbeno.red.mode.view.LoadingView;

/**
 * 广告奖励弹窗
 */
public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public String adType;

    /**
     * Window styles run from 1 to 4; style 0, the intent default, turns off the popup tip in
     * shouldShowPopup.
     */
    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_APP = WINDOW_STYLE_VIP + 1;
    public static final int WINDOW_STYLE_BOOK = WINDOW_STYLE_APP + 1;
    public static final int WINDOW_STYLE_TASK = WINDOW_STYLE_BOOK + 1;


    private int windowStyle;
    private String scene;
    /**
     * Set on an ad click; it becomes is_click "1" in the posted config.
     */
    private boolean clicked;

    public LoadingView rewardLoadingView;
    public TextView closeView;
    /**
     * Any callback that proves the ad ran sets this; onDestroy posts a config only when it is true
     * or develop mode is on.
     */
    private boolean adShown = false;
    public boolean adLoaded = false;
    /**
     * Guards reportShowOnce so the reward task request goes out at most once per activity
     * instance.
     */
    public boolean reported = false;
    /**
     * Set in onActivityCreated to the latest BaseProxyActivity created while this activity is
     * registered; it stays null until then.
     */
    private Activity proxyActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // Marked active before loading; finish and onDestroy both reset it.
        RewardLauncher.getInstance().setActive(true);
        getApplication().registerActivityLifecycleCallbacks(this);

        handleIntent(getIntent());
    }


    @Override
    public void initViews() {
        rewardLoadingView = findViewById(R.id.lo_view);
        rewardLoadingView.setTextColor(Color.parseColor("#333333"));
        closeView = findViewById(R.id.tv_close);
        closeView.setText(AdDataStore.getInstance().getStrings().getAd_close());
    }

    @Override
    public void initData() {
    }

    private void handleIntent(Intent intent) {

        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            // An empty type stops here with an error and a close button; no ad is loaded.
            error(String.format(AdDataStore.getInstance().getStrings().getAd_unknown_type(), type));
            return;
        }
        adType = type;

        scene = intent.getStringExtra("scene");
        windowStyle = intent.getIntExtra("setScene", 0);


        // In develop mode the load is skipped, the close button is offered, and the reward task is
        // still requested; onDestroy then posts a config as if the ad had been shown.
        if (Book.DEVELOP) {
            error("develop model,skip!");
            reportShowOnce();
            return;
        }

        AdManager.getInstance().loadRewardVideo(AdConfigManager.getInstance().getRewardCode(), adListener);

    }

    public RewardVideoListener adListener = new RewardVideoListener() {
        @Override
        public void onAdLoaded() {
            // Loading success is shown through error(), which also reveals the close button, and
            // it counts as shown.
            error(AdDataStore.getInstance().getStrings().getAd_unknown_success());
            adShown = true;
            reportShowOnce();
        }

        @Override
        public void onVideoReady(ATRewardVideoAd ad) {
            if (!isFinishing()) {
                // Shows the ad only when it reports itself ready and the activity is still alive.
                if (ad != null && ad.isAdReady()) {
                    ad.show(RewardActivity.this);
                }
            }
        }

        @Override
        public void onVideoPlayEnd() {
            loading(AdDataStore.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void onAdFailed(String unitId, int code, String error) {
            RewardActivity.this.error(String.format(AdDataStore.getInstance().getStrings().getAd_unknown_error(), code, error));
        }

        @Override
        public void onError(int code, String error) {
            // Generic errors reuse the failure path with a fixed unit id.
            onAdFailed("4", code, error);
        }


        @Override
        public void onRewardVerify() {
            adShown = true;
            reportShowOnce();
        }

        @Override
        public void onShow() {
            adShown = true;
            // The popup tip needs a positive window style, a live proxy activity and the remote
            // config switch set to "1"; otherwise a scene tip is shown.
            if (shouldShowPopup()) {
                RewardTipManager.getInstance().showToast(proxyActivity, windowStyle, scene);
            } else {
                RewardTipManager.getInstance().showTipForScene(scene);
            }
        }

        @Override
        public void onClick() {
            clicked = true;
            adShown = true;
            // Scene "10" reports a user type on click, and it is also the scene that
            // reportShowOnce never reports.
            if ("10".equals(scene)) {
                AdReporter.getInstance().reportUserType("9");

            }
            reportShowOnce();

        }

        @Override
        public void onClose() {
            adShown = true;
            // Pending tips are cancelled and the tip view is removed from the proxy activity
            // before finishing.
            RewardTipManager.getInstance().cancelPending();
            RewardTipManager.getInstance().removeTipView(proxyActivity);
            finish();
        }
    };

    private boolean shouldShowPopup() {
        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (windowStyle > 0 && proxyActivity != null && !proxyActivity.isFinishing()
                && tips != null && "1".equals(tips.getOffon_window()))
            return true;
        else
            return false;
    }

    /**
     * Requests reward tasks once, and never for scene "10"; that scene leaves reported false, so
     * later calls check again.
     */
    private void reportShowOnce() {
        if (!reported) {
            if (!"10".equals(scene)) {
                reported = true;
                UserManager.getInstance().getRewardTasks("1", null);
            }
        }
    }


    public void loading(String msg) {
        if (rewardLoadingView != null) {
            rewardLoadingView.showLoadingMessage(msg);
        }

        if (closeView != null)
            closeView.setVisibility(View.INVISIBLE);
    }


    public void error(String msg) {
        // Any error drops pending tips first, so none appears over the error state.
        RewardTipManager.getInstance().cancelPending();
        RewardTipManager.getInstance().removeTipView(proxyActivity);
        if (rewardLoadingView != null) {
            rewardLoadingView.showError(msg);
        }

        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            // The close button finishes the activity; onDestroy then reports the result.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        RewardLauncher.getInstance().setActive(false);
        // Listeners get the shown flag before the subject receives its config.
        RewardLauncher.getInstance().notifyResult(adShown);
        if (Book.DEVELOP || adShown) {
            reportShowOnce();
            PostConfig postConfig = new PostConfig();

            String launcherScene = RewardLauncher.getInstance().getScene();
            if (TextUtils.isEmpty(launcherScene)) {
                // Without a scene on the launcher, ad_source defaults to "8".
                launcherScene = "8";
            }
            postConfig.setAd_source(launcherScene);
            postConfig.setAd_type("4");
            postConfig.setAd_code(AdConfigManager.getInstance().getRewardCode());
            postConfig.setIs_click((Book.DEVELOP || clicked) ? "1" : "0");
            // Example: a shown but unclicked ad with launcher scene "3" posts ad_source "3",
            // ad_type "4", the reward code and is_click "0".
            RewardLauncher.getInstance().getSubject().onNext(postConfig);
        } else {
            // 广告未展示过，视为 Activity 被提前 finish 掉了
            RewardLauncher.getInstance().getSubject().onNext(null);
        }
        // The subject is completed after exactly one onNext, carrying either null or a config.
        RewardLauncher.getInstance().getSubject().onCompleted();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back goes through onBackPressed, which defers to the base behaviour.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        getApplication().unregisterActivityLifecycleCallbacks(this);
        RewardLauncher.getInstance().setActive(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof BaseProxyActivity) {
            // Only the SDK proxy activity is kept; tips and the popup are attached to it.
            proxyActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onStart() {
        super.onStart();
        LoginNavigator.getInstance().dispatchStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads with the new intent's extras, while reported, clicked and
        // adShown keep their earlier values.
        handleIntent(intent);
    }
}
