/*
 * Shows a cartoon's cover, title and description, and drives one button through a gated
 * download-and-install flow for a companion app. That app's package name, APK URL and web URL come
 * from the app config read in onCreate. Until the unlock dialog calls back, unlockState stays "0"
 * and the button only opens that dialog. After that, onDownloadClick picks one action: launch the
 * installed app, open the H5 page, report that no address exists, install, stop, or start a
 * download. refreshDownloadState picks the matching label. A DownloadListener on the shared
 * DownloadManager and a package broadcast receiver keep the button current; both are registered in
 * onCreate and removed in onDestroy.
 */
package com.solbeno.red.cartoons.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import ad.manager.AdDataStore;
import app.appinfo.Analytics;
import app.appinfo.AppVersionManager;
import app.appinfo.LoginNavigator;
import app.appinfo.UriRouter;
import app.cartoon.dialog.UnlockDialog;
import app.download.listener.DownloadListener;
import app.download.listener.ResultListener;
import app.download.manager.DownloadManager;
import app.download.resolver.UrlResolver;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.ToastUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.entity.DownloadConfig;
import com.solbeno.red.widget.TitleView;

import java.io.File;

public class CartoonMoreActivity extends BaseActivity {

    /**
     * Gate checked first by both onDownloadClick and refreshDownloadState; only unlock() changes
     * it, setting "1", and nothing here sets it back, so it holds for the life of this activity
     * instance.
     */
    public String unlockState = "0";//"0" 表示还没有配置
    /**
     * Button labels are read once from AdDataStore when the class is first initialized, so strings
     * that AdDataStore holds only later are not seen by these static fields.
     */
    public static String downloadLook = AdDataStore.getInstance().getStrings().getDownload_look();
    public static String downloadNow = AdDataStore.getInstance().getStrings().getDownload_now();
    public static String downloadVail = AdDataStore.getInstance().getStrings().getDownload_vail();
    public static String downloadOpen = AdDataStore.getInstance().getStrings().getDownload_open();
    public static String downloadInstall = AdDataStore.getInstance().getStrings().getDownload_install();
    public static String downloadReady = AdDataStore.getInstance().getStrings().getDownload_reday();
    public static String downloading = AdDataStore.getInstance().getStrings().getDownload_ing();
    public static String downloadError = AdDataStore.getInstance().getStrings().getDownload_error();
    public static String downloadContinue = AdDataStore.getInstance().getStrings().getDownload_continue();
    public static String downloadChecked = AdDataStore.getInstance().getStrings().getDownload_checked();
    public String appPackageName;//包名
    public String apkUrl;//下载路径
    public String h5Url;//H5路径
    public String cartoonTitle;
    public String coverUrl;
    public String cartoonId;
    public BootReceiver packageReceiver;
    public TextView downloadText;
    public ProgressBar downloadProgress;
    /**
     * The shared manager can report events for any task, so every callback first compares
     * download_id with the current apkUrl and ignores the rest.
     */
    public DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onProgress(int progress, String download_id, int soFarBytes, int totalBytes) {
            if (download_id.equals(apkUrl)) {
                // Skips redraws when the percentage is unchanged; for example, many byte updates
                // inside the same 37% change the text only once.
                if (downloadProgress != null && progress != downloadProgress.getProgress()) {
                    if (downloadText != null) {
                        downloadText.setText(progress + "%");
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setProgress(progress);
                    }
                }
            }

        }

        @Override
        public void onStart(int progress, String download_id, int soFarBytes, int totalBytes) {
            if (download_id.equals(apkUrl)) {
                // A resumed task can start above 0 and shows its percentage at once; a fresh one
                // shows the downloading label until progress arrives.
                if (progress > 0) {
                    if (downloadText != null) {
                        downloadText.setText(progress + "%");
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setProgress(progress);
                    }
                } else {
                    if (downloadText != null) {
                        downloadText.setText(downloading);
                    }
                }
            }

        }

        @Override
        public void onPause(String download_id) {
            if (download_id.equals(apkUrl)) {
                if (downloadText != null) {
                    downloadText.setText(downloadContinue);
                }
            }
        }

        @Override
        public void onConnection(String download_id) {
            if (download_id.equals(apkUrl)) {
                if (downloadText != null) {
                    downloadText.setText(downloadReady);
                }
            }
        }

        @Override
        public void onSuccess(File file, String download_id) {

            // On completion the installer is started right away with the delivered file, without
            // waiting for another click.
            if (download_id.equals(apkUrl)) {
                if (downloadProgress != null) {
                    downloadProgress.setProgress(100);
                }
                if (downloadText != null) {
                    downloadText.setText(downloadInstall);
                }
                installApk(file);
            }

        }

        @Override
        public void onError(int errorcode, String errormsg, String download_id) {
            if (download_id.equals(apkUrl)) {
                if (downloadText != null) {
                    downloadText.setText(downloadError);
                }
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        // The id is assigned inside the condition; it is later needed by the unlock dialog, so a
        // missing or empty id closes the screen before any view is wired.
        if (TextUtils.isEmpty(cartoonId = getIntent().getStringExtra("id"))) {
            finish();
            return;
        }
        coverUrl = getIntent().getStringExtra("cover");
        String desc = getIntent().getStringExtra("desc");
        cartoonTitle = getIntent().getStringExtra("title");
        //封面宽高比 154:210
        int ivHeight = ScreenUtils.getInstance().dp2px(154.0F) * 210 / 154;
        ImageView ivCover = findViewById(R.id.book_iv_cover);
        // View outlines exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivCover.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }
        ivCover.getLayoutParams().height = ivHeight;
        ((TextView) findViewById(R.id.book_tv_title)).setText(cartoonTitle);
        ((TextView) findViewById(R.id.book_tv_desp)).setText(desc);
        ImageLoader.getInstance().loadImage(ivCover, coverUrl);
        ((TitleView) findViewById(R.id.title_view)).setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
        downloadText = findViewById(R.id.book_tv_download);
        downloadText.setText(downloadLook);
        downloadProgress = findViewById(R.id.book_pg_download);
        // A full bar serves as the button background while idle; it shows real progress only once
        // a download reports.
        downloadProgress.setProgress(100);

        // Runs after downloadText and downloadProgress are found, since refreshDownloadState does
        // nothing while either is null.
        refreshDownloadState();
    }


    /**
     * Branch order mirrors refreshDownloadState so the click does what the label shows: unlock
     * gate, installed app, H5 page, missing URL, then the download states.
     */
    private void onDownloadClick() {
        if (downloadText != null) {
            if ("0".equals(unlockState)) {//没有配置首先去配置
                showUnlockDialog();
            } else if (AppVersionManager.getInstance().isPackageInstalled(this, appPackageName)) {//已经安装过
                // cancelAll stops every task in the shared manager, not only this app's.
                DownloadManager.getInstance().cancelAll();//先停止下载
                downloadText.setText(downloadOpen);
                downloadProgress.setProgress(100);
                AppVersionManager.getInstance().launchApp(getContext(), appPackageName);
            } else if (!TextUtils.isEmpty(h5Url)) {//需要跳转网页

                if (!TextUtils.isEmpty(h5Url)) {
                    UriRouter.startActivityWithExtras(
                            HtmlActivity.class.getCanonicalName(),
                            "url",
                            h5Url,
                            "title",
                            cartoonTitle
                    );
                }
            } else if (TextUtils.isEmpty(apkUrl)) {//没有获取到下载地址
                downloadText.setText(downloadVail);
                downloadText.setTextColor(Color.parseColor("#000000"));
                downloadProgress.setProgress(0);

            } else {//判断是否已经下载好安装包了
                // A finished file is installed; a running task is stopped by a second click;
                // anything else starts or resumes through startDownload.
                if (DownloadManager.getInstance().isDownloaded(apkUrl)) {//安装包已下载完成
                    installDownloadedApk();
                } else if (DownloadManager.getInstance().isTaskRunning(apkUrl)) {//正在下载
                    DownloadManager.getInstance().cancelAll();
                } else {
                    startDownload();
                }
            }


        }
    }

    private void showUnlockDialog() {
        //跳出配置弹框
        UnlockDialog.create(this).setBook(cartoonId, cartoonTitle, coverUrl).setUnlockListener(new UnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                unlock();
            }
        }).show();

    }

    /**
     * Opens the gate, redraws the label, and replays the click so the user need not press again
     * after unlocking.
     */
    private void unlock() {
        unlockState = "1";
        refreshDownloadState();
        onDownloadClick();

    }

    /**
     * Sets only the label, colour and bar and never starts or stops a download. The one exception
     * is that a URL failing isApkFile is resolved, and this method then runs again with the
     * result. Any exception is printed and swallowed so a refresh cannot crash the screen.
     */
    public void refreshDownloadState() {
        try {
            if (downloadText != null && downloadProgress != null) {
                // Each call first restores the white label and full bar, undoing the black, empty
                // look of the no-address state.
                downloadProgress.setProgress(100);
                downloadText.setTextColor(Color.parseColor("#FFFFFF"));
                if ("0".equals(unlockState)) {//没有配置首先去配置
                    downloadText.setText(downloadLook);
                } else if (AppVersionManager.getInstance().isPackageInstalled(this, appPackageName)) {//已经安装过
                    downloadText.setText(downloadOpen);
                } else if (!TextUtils.isEmpty(h5Url)) {//需要跳转网页
                    downloadText.setText(downloadLook);

                } else if (TextUtils.isEmpty(apkUrl)) {//没有获取到下载地址
                    downloadText.setText(downloadVail);
                    downloadText.setTextColor(Color.parseColor("#000000"));
                    downloadProgress.setProgress(0);

                } else {
                    // onResult replaces apkUrl and recurses; once the new URL passes isApkFile,
                    // the download branches below decide the label.
                    if (!AppVersionManager.getInstance().isApkFile(apkUrl)) {//先解析出下载地址
                        UrlResolver.getInstance().resolve(apkUrl, new ResultListener() {
                            @Override
                            public void onResult(String newUrl) {
                                apkUrl = newUrl;
                                refreshDownloadState();
                            }

                            @Override
                            public void onError(String msg) {
                                if (downloadText != null && downloadProgress != null) {
                                    downloadText.setText(downloadVail);
                                    downloadText.setTextColor(Color.parseColor("#000000"));
                                    downloadProgress.setProgress(0);
                                }
                            }
                        });
                    } else {
                        // A running task keeps whatever text the listener last set.
                        if (DownloadManager.getInstance().isTaskRunning(apkUrl)) {//正在下载

                        } else if (DownloadManager.getInstance().isDownloaded(apkUrl)) {//已经下载好了的
                            downloadText.setText(downloadInstall);
                        } else if (DownloadManager.getInstance().isDownloading(apkUrl)) {
                            downloadText.setText(downloadContinue);//下载暂停，点击继续下载
                        } else {//未开始
                            downloadText.setText(downloadNow);
                        }


                    }


                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rechecks the installed and finished states because it is reached both from the click handler
     * and from installDownloadedApk after deleteAll.
     */
    public void startDownload() {
        if (AppVersionManager.getInstance().isPackageInstalled(this, appPackageName)) {
            downloadText.setText(downloadOpen);
            downloadProgress.setProgress(100);
            AppVersionManager.getInstance().launchApp(getContext(), appPackageName);
        } else if (DownloadManager.getInstance().isDownloaded(apkUrl)) {
            downloadText.setText(downloadInstall);//立即安装
            downloadProgress.setProgress(100);
            installDownloadedApk();
        } else if (!AppVersionManager.getInstance().isApkFile(apkUrl)) {
            if (downloadText != null) {
                //正在检查下载地址
                downloadText.setText(downloadChecked);
            }
            if (downloadProgress != null) {
                downloadProgress.setProgress(0);
            }

            UrlResolver.getInstance().resolve(apkUrl, new ResultListener() {
                @Override
                public void onResult(String newUrl) {

                    apkUrl = newUrl;
                    DownloadManager.getInstance().startDownload(apkUrl, appPackageName, cartoonTitle);

                }

                @Override
                public void onError(String msg) {
                    if (downloadText != null && downloadProgress != null) {
                        downloadText.setText(downloadVail);
                        downloadText.setTextColor(Color.parseColor("#000000"));
                        downloadProgress.setProgress(0);
                    }
                }
            });

        } else {

            DownloadManager.getInstance().startDownload(apkUrl, appPackageName, cartoonTitle);
        }
    }


    /**
     * Prefers launching an app that is already installed; otherwise installs the stored file. If
     * the manager reports no finished file, it clears its tasks and downloads again.
     */
    public void installDownloadedApk() {

        if (AppVersionManager.getInstance().isPackageInstalled(this, appPackageName)) {
            if (downloadText != null) {
                downloadText.setText(downloadOpen);
                downloadProgress.setProgress(100);
            }
            AppVersionManager.getInstance().launchApp(getApplicationContext(), appPackageName);

            return;
        }

        if (DownloadManager.getInstance().isDownloaded(apkUrl)) {
            if (downloadText != null) {
                downloadText.setText(downloadInstall);
                downloadProgress.setProgress(100);
            }
            String apkPath = DownloadManager.getInstance().getFilePath(apkUrl);
            installApk(new File(apkPath));
        } else {
            // deleteAll clears all tasks in the shared manager, not just this URL, before a new
            // copy is fetched.
            DownloadManager.getInstance().deleteAll();
            startDownload();
        }


    }

    /**
     * Hands the APK to the system installer. A null or missing file does nothing, and a failure to
     * start the installer is shown as a toast.
     */
    private void installApk(File file) {

        if (file != null && file.exists()) {

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".Provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // 低版本直接使用文件Uri
                intent.setDataAndType(Uri.fromFile(file), AppVersionManager.getInstance().getMimeType(file));
            }

            // Starts the installer in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (RuntimeException e) {

                e.printStackTrace();
                ToastUtils.show(e.getMessage());
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_download);
        LoginNavigator.getInstance().checkDelayedVip();
        // The manager is a singleton, so the listener, which refers to this activity, must be
        // removed in onDestroy.
        DownloadManager.getInstance().addListener(downloadListener);
        DownloadConfig downloadConfig = AppUtils.getInstance().getAppConfig().getDown_info();
        // Without a download config, the package name and both URLs stay null.
        if (null != downloadConfig) {
            appPackageName = downloadConfig.getPackage_name();
            apkUrl = downloadConfig.getApk_path();
            h5Url = downloadConfig.getH5_url();
        }

        //安装软件广播
        packageReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs; a filter without this scheme would match none of
        // them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Inner class so it can read appPackageName and call refreshDownloadState. Changes to other
     * packages are ignored by comparing the URI's scheme-specific part, which holds the package
     * name.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (!TextUtils.isEmpty(appPackageName)) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                    // 安装
                    if (intent.getData().getSchemeSpecificPart().equals(appPackageName)) {
                        // Once the app is installed, all stored download tasks are removed before
                        // the label switches to open.
                        DownloadManager.getInstance().deleteAll();
                        refreshDownloadState();
                        Analytics.getInstance().notifyObservers("a");
                    }
                } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                    // 删除
                    if (intent.getData().getSchemeSpecificPart().equals(appPackageName)) {
                        refreshDownloadState();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != packageReceiver) {
            unregisterReceiver(packageReceiver);
        }
        // Leaving the screen cancels every task in the shared manager, so downloads started here
        // do not go on after it closes.
        DownloadManager.getInstance().cancelAll();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

}
