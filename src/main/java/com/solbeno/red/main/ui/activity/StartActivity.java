/*
 * Splash screen that holds the user until three flags are all set: config loaded, login finished
 * and splash ad finished. onCreate checks the phone-state permission, then fetchOaid initialises
 * the SDK and asks the presenter for config. showConfig starts login and the splash ad load in
 * parallel. Ad close, error, timeout, a missing ad, or a return after an ad click each set
 * mAdFinished, and login success sets mLoginFinished; each of these calls tryJump. tryJump opens
 * FullGameActivity or MainActivity once, guarded by mJumped. Config errors retry against a
 * randomly switched host or show a dialog whose dismissal reloads config.
 */
package com.solbeno.red.main.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog.ConfirmDialog;
import app.api.DeviceInfoProvider;
import app.api.ApiHostManager;
import app.appinfo.AppVersionManager;
import app.login.contract.SplashContract;
import ad.listener.SplashListener;
import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.AdManager;
import app.login.presenter.StartPresenter;
import app.account.UserManager;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import sdk.http.config.SdkInitializer;

import com.anythink.splashad.api.ATSplashAd;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseTopActivity;
import com.solbeno.red.html.activity.FullGameActivity;
import com.solbeno.red.main.entity.AppConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * 启动页
 */
public class StartActivity extends BaseTopActivity implements SplashListener, SplashContract.SplashAdListener {
    /**
     * Set when the splash ad is tapped; onResume then treats the user's return as the end of the
     * ad.
     */
    public boolean mAdClicked;
    public boolean mAdFinished;
    public boolean mConfigLoaded;
    public boolean mLoginFinished;
    /**
     * Several callbacks can reach tryJump after all flags are set, and this flag lets only the
     * first one start an activity.
     */
    public boolean mJumped = false;
    public FrameLayout mSplashContainer;
    /**
     * 启动链接失败次数
     */
    public int mErrorCount = 0;
    /**
     * 一共需要请求的次数
     */
    public int mMaxRetry = 6;
    public StartPresenter mPresenter;

    /**
     * Creates the presenter lazily and attaches this activity as its view on first use; onDestroy
     * detaches it and clears the field.
     */
    public StartPresenter getPresenter() {
        if (this.mPresenter == null) {
            this.mPresenter = new StartPresenter();
            this.mPresenter.attachView(this);
        }

        return this.mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.setFullScreen(false);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Hides the status and navigation bars in sticky immersive mode for the splash.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().setAttributes(attributes);
        this.setContentView(R.layout.activity_start);
        this.mSplashContainer = this.findViewById(R.id.splash_container);
        // Starts the permission → OAID → config → login/ad chain that ends in tryJump.
        this.checkPermission();
        AppVersionManager.getInstance().loadAppLabel();
    }

    /**
     * 判断是否拿到权限
     */
    private void checkPermission() {
        // Below API 23 there are no runtime permissions, so startup goes straight on. Otherwise a
        // missing grant triggers request code 100, whose result lands in
        // onRequestPermissionsResult. If the check throws, startup continues anyway.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.fetchOaid(true);
        } else {
            if (AppVersionManager.getInstance().isPermissionGranted(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                this.fetchOaid(true);
            } else {
                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                    } else {
                        this.fetchOaid(true);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    this.fetchOaid(false);
                }

            }
        }
    }

    /**
     * 获取oaid
     */
    private void fetchOaid(boolean granted) {
        // On API 26 and above, SDK init and config loading wait for the OAID callback. An empty
        // OAID is not stored, but startup still continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        UserManager.getInstance().setOaid(oaid);
                    }
                    SdkInitializer.init(DeviceInfoProvider.getInstance().getChannel());
                    getPresenter().loadConfig();
                }
            });
        } else {
            SdkInitializer.init(DeviceInfoProvider.getInstance().getChannel());
            getPresenter().loadConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and results, so startup continues whether or not the permission
        // was granted.
        this.fetchOaid(true);
    }

    @Override
    public void showErrorView(int code, String message) {
        ++this.mErrorCount;
        if (!this.isFinishing()) {
            if (message.contains("127.0.0.1") && this.mErrorCount < this.mMaxRetry) {
                int hostIndex = AppUtils.getInstance().randomInt(0, 9);
                ApiHostManager.getInstance().switchHost(hostIndex);
                this.getPresenter().loadConfig();
            } else {
                this.closeLoadingDialog();

                try {
                    // Shows the server message as HTML with only a submit button; dismissing it
                    // reloads config, and the counter keeps growing.
                    Dialog dialog = ConfirmDialog.create(this.getContext()).setTitle("提示").setContentHtml(message).setSubmitText("确认").setContentTextSize(ScreenUtils.getInstance().dp2px(14.0F)).setSubmitColor(Color.parseColor("#FF5760")).setContentColor(Color.parseColor("#333333")).setDismissible(false).setTouchOutsideCancelable(false).setCallback(null).setCancelText("");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            getPresenter().loadConfig();
                        }
                    });
                    dialog.show();
                } catch (RuntimeException runtimeException) {
                    runtimeException.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
    }

    @Override
    public void showLoginError(int code, String message) {
        // Dismissing this dialog shows the loading dialog, clears stored user info and tries login
        // again from scratch.
        if (!this.isFinishing()) {
            this.closeLoadingDialog();
            try {
                Dialog dialog = ConfirmDialog.create(this.getContext()).setTitle("提示").setContentHtml(message).setSubmitText("确认").setContentTextSize(ScreenUtils.getInstance().dp2px(14.0F)).setSubmitColor(Color.parseColor("#FF5760")).setContentColor(Color.parseColor("#333333")).setDismissible(false).setCallback(null).setTouchOutsideCancelable(false).setCancelText("");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        StartActivity.this.showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
                        UserManager.getInstance().clearUserInfo();
                        StartActivity.this.getPresenter().login();
                    }
                });
                dialog.show();
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void showConfig(AppConfig config) {
        // The flag is set even while finishing, but login and the ad load start only if the
        // activity is still alive.
        this.mConfigLoaded = true;
        if (!this.isFinishing()) {
            this.startLoginAndSplash();
        }
    }

    @Override
    public void showLoginSuccess() {
        this.closeLoadingDialog();
        // Login success is one of the three conditions tryJump waits for.
        this.mLoginFinished = true;
        this.tryJump();
    }

    private void startLoginAndSplash() {
        // Login and the splash ad run at the same time; tryJump waits for both, so neither depends
        // on the other's order.
        this.getPresenter().login();
        AdManager.getInstance().loadSplashAd(AdConfigManager.getInstance().getSplashAdId(), this);
    }

    /**
     * 开屏广告点击回调
     */
    @Override
    public void onClick() {
        // A click alone does not end the wait; the ad counts as done when the user comes back to
        // this activity.
        this.mAdClicked = true;
    }

    /**
     * 开屏广告展示完毕回调
     */
    @Override
    public void onClose() {
        this.mAdFinished = true;
        this.tryJump();
    }

    @Override
    public void onError(int code, String message) {
        // An ad error counts as a finished ad, so a failed load does not block entry to the app.
        this.mAdFinished = true;
        this.tryJump();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onTimeOut() {
        // A timeout is treated the same as a finished ad.
        this.mAdFinished = true;
        this.tryJump();
    }

    /**
     * 开屏广告成功回调接口
     *
     * @param ad 开屏广告
     */
    @Override
    public void onSuccess(ATSplashAd ad) {
        if (!this.isFinishing()) {
            // With no container or no ad, it goes through onClose so the ad flag is still set.
            if (this.mSplashContainer != null && ad != null) {
                this.mSplashContainer.removeAllViews();
                ad.show(this, this.mSplashContainer);
            } else {
                this.onClose();
            }

        }
    }

    /**
     * 满足条件时跳转到游戏页面或主页面
     */
    private void tryJump() {
        // The order in which the flags arrive does not matter. For example, if the ad closes
        // first, tryJump returns early; when login later succeeds, all three flags are true and
        // the jump happens.
        if (this.mAdFinished && this.mConfigLoaded && this.mLoginFinished) {
            if (this.mJumped) {
                return;
            }
            this.mJumped = true;
            // Both targets are started from the application context with FLAG_ACTIVITY_NEW_TASK,
            // and the splash finishes right after the launch.
            if (AppUtils.getInstance().isGameMode()) {
                Intent intent = new Intent(this.getApplicationContext(), FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                this.finish();
                return;
            }

            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after an ad click marks the ad as finished and tries the jump.
        if (this.mAdClicked) {
            this.mAdFinished = true;
            this.tryJump();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the window background drawable before the activity is torn down.
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();

        // Detaches this view from the presenter and drops the reference.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }

    @Override
    public void showLoading() {
    }

}
