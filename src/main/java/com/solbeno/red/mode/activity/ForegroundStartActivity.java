/*
 * Shows a splash ad that AdManager has already loaded, instead of loading one itself. initViews
 * redirects the manager's splash callbacks to this activity and shows the ad at once. If no ad is
 * cached, or the container is missing, the activity finishes. Closing, timeout or error all end
 * the activity, and the back key is swallowed.
 */
package com.solbeno.red.mode.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ad.listener.SplashListener;
import ad.manager.AdManager;

import com.anythink.splashad.api.ATSplashAd;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;

public class ForegroundStartActivity extends BaseActivity implements SplashListener {
    public FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setFullScreen(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick() {
    }

    /**
     * Left empty so back presses, including those routed from onKeyDown, never close the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initViews() {
        splashContainer = findViewById(R.id.splash_container);

        ATSplashAd splashAd = AdManager.getInstance().getSplashAd();
        if (splashAd != null) {
            //进行当前回调的位置变更。让回调指向当前activity
            AdManager.getInstance().setSplashListener(this);
            // Reuses the success path so the already-loaded ad is shown through the same container
            // checks.
            onSuccess(splashAd);
        } else {
            finish();
        }
    }


    @Override
    public void onSuccess(ATSplashAd splashAd) {

        // A late callback after finishing must not show the ad in an activity that is going away.
        if (isFinishing()) return;

        if (splashContainer != null && splashAd != null) {
            splashContainer.removeAllViews();

            //show
            splashAd.show(this, splashContainer);
        } else {
            onTimeOut();
        }
    }


    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onError(int code, String msg) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the ad's views from the container when the activity is destroyed.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClose() {
        finish();
    }

}
