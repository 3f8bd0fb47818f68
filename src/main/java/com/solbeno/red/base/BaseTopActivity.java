/*
 * A base activity that tracks whether it is resumed, reports resume and pause to Umeng, and
 * provides a reusable loading dialog, a lazily created Handler and helpers for sizing dialog
 * windows. onCreate may add a full-window ad view (WindowView) on top of the decor view when the
 * ad config allows it, and onDestroy removes that view. onCreate reads transparentStatusBar and
 * cplAdEnabled, so subclasses must set them before calling super.onCreate. The interstitial and
 * VIP dialog methods hand off to shared schedulers.
 */
package com.solbeno.red.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.appinfo.LoginNavigator;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import app.dialog.LoadingDialog;
import ad.manager.InterstitialScheduler;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.main.entity.CplAdConfig;
import com.solbeno.red.widget.WindowView;
import com.umeng.analytics.MobclickAgent;

public class BaseTopActivity extends AppCompatActivity {

    /**
     * Created by showLoadingDialog on first use and reused afterwards; closeLoadingDialog
     * dismisses it and sets it to null.
     */
    public LoadingDialog loadingDialog;

    /**
     * True only between onResume and onPause.
     */
    public boolean resumed = false;
    public boolean transparentStatusBar = false;

    public Handler handler;
    public boolean insertDialogShown = false;

    public boolean cplAdEnabled = true;

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This takes effect only if setFullScreen(true) or setStatusBarEnabled(true) was called
        // before super.onCreate.
        if (transparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        showCplAd();
    }

    @Override
    public void onDestroy() {
        // The ad overlay is looked up by its fixed id and removed before the base class is
        // destroyed.
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        View windowView = decorView.findViewById(R.id.cpl_window);
        if (windowView != null) {
            decorView.removeView(windowView);
        }

        super.onDestroy();
        closeLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    public void closeLoadingDialog() {
        try {
            // Does nothing while the activity is finishing. Any exception thrown while dismissing
            // is ignored.
            if (loadingDialog != null && !isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }


    public void setCplAdEnabled(boolean cplAdEnabled) {
        this.cplAdEnabled = cplAdEnabled;
    }

    public void setFullScreen(boolean transparentStatusBar) {
        this.transparentStatusBar = transparentStatusBar;
    }

    public void setStatusBarEnabled(boolean transparentStatusBar) {
        setFullScreen(transparentStatusBar);
    }

    /**
     * One dialog instance is reused, so each call replaces the previous message. Nothing happens
     * while the activity is finishing.
     */
    public void showLoadingDialog(String message) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    /**
     * 设置弹窗宽度
     *
     * @param width 宽度
     */
    public int setDialogWidth(int width) {
        // Sets wrap-content height, the given width and centre gravity on the window attributes,
        // and returns the width unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        return width;
    }

    /**
     * 适配弹窗宽度
     *
     */
    public int adjustDialogWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int densityDpi = ScreenUtils.getInstance().getScreenDensityDpi();
        // For example, on a 1080 px wide screen at 320 dpi (above 300) the width is 1080 - 220 =
        // 860; at 280 dpi it is 1080 - 150 = 930.
        int width = windowManager.getDefaultDisplay().getWidth() - ((densityDpi > 300) ? 220 : 150);
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        return width;
    }

    private void showCplAd() {
        if (!cplAdEnabled) {
            return;
        }
        
        CplAdConfig adInfo = AppUtils.getInstance().getAppConfig().getCpl_ad();
        // The ad is shown only when the config entry exists, its is_forbid value equals "1" and
        // its jump URL is non-empty.
        if (adInfo == null || !"1".equals(adInfo.getIs_forbid())
                || TextUtils.isEmpty(adInfo.getJump_url())) {
            return;
        }

        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        // The id check stops a second overlay from being stacked if this runs again on the same
        // window.
        if (decorView.findViewById(R.id.cpl_window) != null) {
            // 当前已经在显示自定义弹窗窗口
            return;
        }


        WindowView windowView = new WindowView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // This fixed id is what both the check above and onDestroy look up.
        windowView.setId(R.id.cpl_window);
        decorView.addView(windowView, params);
        windowView.setAdInfo(adInfo);
    }

    public Handler getHandler() {
        if (handler == null) {
            // Binds to the calling thread's looper, so the first call decides which thread runs
            // posted work.
            handler=new Handler(Looper.myLooper());
        }
        return handler;
    }

    public void showInsertDialog() {
        // The flag is set before the scheduler is asked to show the interstitial with the text
        // "2".
        insertDialogShown = true;
        InterstitialScheduler.getInstance().showAfterSecondsText("2");
    }

    public void showVipOpenDialog() {
        // Any pending delayed interstitial is cancelled first. The VIP dialog is then scheduled
        // with no delay, unless Book.isVipShow() returns true.
        InterstitialScheduler.getInstance().cancelDelayed();
        if (Book.getInstance().isVipShow()) {
            return;
        }
        LoginNavigator.getInstance().scheduleVipDialog(0L);
    }
}
