/*
 * Application that stores its singleton, initializes preferences, the activity registry and the
 * downloader, and watches every activity's lifecycle. Started and stopped callbacks count visible
 * activities. When the count drops to zero the time is saved; when it rises from zero after such a
 * save, the app has returned from the background. It then records how long it was away and shows
 * one foreground ad chosen by AppUtils.nextAdType. The resumed activity is kept as tempActivity
 * for code that needs a current activity.
 */
package com.solbeno.red;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ad.manager.AdConfigManager;
import ad.manager.AdManager;

import app.config2.AppUtils;
import app.config2.PrefsHelper;
import app.download.manager.DownloadManager;
import app.navigation.ActivityRegistry;

import com.solbeno.red.mode.activity.ForegroundStartActivity;

/**
 * 应用入口：记录前台Activity、前后台切换时间，启动下载器与路由表，切回前台时按轮换展示全屏、插屏或启动页广告。
 */
public class Book extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean DEVELOP = false;

    public static Book instance;

    public Activity tempActivity;
    public boolean vipShow;
    public int startedCount;
    public long backgroundTime;
    public int backTimeSecond;

    public static Book getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the init calls so that any code they reach through
        // Book.getInstance already sees it.
        instance = this;
        PrefsHelper.getInstance().init(this);
        ActivityRegistry.registerActivities();
        DownloadManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getTempActivity() {
        return tempActivity;
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }

    /**
     * 上一次切到后台停留的秒数
     */
    public int getBackTimeSecond() {
        return backTimeSecond;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // startedCount++ == 0 tests the old value, so only the first activity to start counts.
        // backgroundTime > 0 excludes the very first launch, when nothing has stopped yet. For
        // example, stopped at 10,000 ms and started again at 75,500 ms gives 65,500 / 1000 = 65
        // seconds.
        if (startedCount++ == 0 && backgroundTime > 0) {
            backTimeSecond = (int) ((System.currentTimeMillis() - backgroundTime) / 1000);
            // Only three ad kinds are acted on here; any other value from nextAdType shows
            // nothing.
            int adType = AppUtils.getInstance().nextAdType();
            if (adType == AppUtils.AD_START_SCREEN) {
                // The activity is started from the Application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(this, ForegroundStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (adType == AppUtils.AD_TABLE_SCREEN) {
                AdConfigManager.getInstance().showBannerAd(activity);
            } else if (adType == AppUtils.AD_FULL_SCREEN) {
                // With a null listener, AdManager shows the interstitial on this activity as soon
                // as it loads and clears its own state on close.
                AdManager.getInstance().showInterstitial(activity, AdConfigManager.getInstance().getFullConfig().getAd_code(), null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement records the time only when the last visible activity stops.
        if (--startedCount == 0) {
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        tempActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only if the destroyed activity is still the recorded one, so a later resumed
        // activity is not lost.
        if (tempActivity == activity) {
            tempActivity = null;
        }
    }
}
