/*
 * Shows a book's cover, title and description, and drives a single button through locked, open,
 * web page, download and install states for a companion app named in the app config. onCreate
 * reads the package name, APK path, H5 URL and APK name, registers a download listener, and
 * registers a receiver for package add/remove broadcasts. initViews reads the intent extras and
 * calls refreshDownloadState, which picks the button label from unlockState, install state and
 * download state. Clicks go through handleDownloadClick. The shared DownloadManager reports back
 * through downloadListener, and onSuccess passes the finished file to installApk.
 */
package com.solbeno.red.books.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.account.callback.ApiCallback;
import app.account.UserManager;
import ad.manager.AdDataStore;
import app.appinfo.Analytics;
import app.appinfo.AppVersionManager;
import app.appinfo.LoginNavigator;
import app.appinfo.UriRouter;
import app.book.dialog.UnlockDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.ToastUtils;
import app.ui.decoration.RoundOutlineProvider;
import app.download.listener.DownloadListener;
import app.download.listener.ResultListener;
import app.download.manager.DownloadManager;
import app.download.resolver.UrlResolver;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.entity.DownloadConfig;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.widget.TitleView;

import java.io.File;

public class BookMoreActivity extends BaseActivity {

    /**
     * Read from the "id" extra in initViews; an empty value finishes the activity before any view
     * is wired.
     */
    public String bookId;
    public String coverUrl;

    /**
     * "0" means locked and unlock() sets "1". The click listener asks for confirmation only on
     * "1", while handleDownloadClick treats any value other than "0" as unlocked, so any other
     * value skips the dialog and goes straight to the unlocked path.
     */
    public String unlockState = "0";

    /**
     * These static labels are read once, when the class is first initialized. The AdDataStore
     * strings must be loaded by then, and later changes to them are not seen by this class.
     */
    public static String lookLabel = AdDataStore.getInstance().getStrings().getDownload_look();
    public static String nowLabel = AdDataStore.getInstance().getStrings().getDownload_now();
    public static String vailLabel = AdDataStore.getInstance().getStrings().getDownload_vail();
    public static String openLabel = AdDataStore.getInstance().getStrings().getDownload_open();
    public static String installLabel = AdDataStore.getInstance().getStrings().getDownload_install();
    public static String readyLabel = AdDataStore.getInstance().getStrings().getDownload_reday();
    public static String ingLabel = AdDataStore.getInstance().getStrings().getDownload_ing();
    public static String errorLabel = AdDataStore.getInstance().getStrings().getDownload_error();
    public static String continueLabel = AdDataStore.getInstance().getStrings().getDownload_continue();
    public static String checkedLabel = AdDataStore.getInstance().getStrings().getDownload_checked();

    /**
     * Assigned in initViews and left null if it returns early on an empty id, which is why most
     * methods and listener callbacks null-check them.
     */
    public TextView downloadText;
    public ProgressBar downloadProgress;
    /**
     * Filled from the config's down_info and left null when it is absent. startDownload and
     * refreshDownloadState may replace apkPath with a resolved URL.
     */
    public String packageName;
    public String apkPath;
    public String h5Url;
    public String bookTitle, apkName;
    public BookMoreActivity.BootReceiver packageReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_download);
        // The listener is registered before any view exists, so every callback checks the views
        // for null and filters events by apkPath.
        DownloadManager.getInstance().addListener(downloadListener);
        DownloadConfig down_info = AppUtils.getInstance().getAppConfig().getDown_info();
        // Without down_info all four fields stay null; an unlocked button then falls through to
        // vailLabel with black text and an empty bar.
        if (down_info != null) {
            packageName = down_info.getPackage_name();
            apkPath = down_info.getApk_path();
            h5Url = down_info.getH5_url();
            apkName = down_info.getApk_name();
        }
        packageReceiver = new BookMoreActivity.BootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        // The receiver is unregistered in onDestroy.
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    public void initViews() {
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        coverUrl = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desc");
        bookTitle = getIntent().getStringExtra("title");
        int dp_cover_width = ScreenUtils.getInstance().dp2px(154.0F);
        // Keeps a 154:210 width-to-height ratio. For example, if dp2px(154) gives 462 px, the
        // height is 462 * 210 / 154 = 630 px; multiplying before dividing avoids losing precision
        // to integer division.
        int dp_cover_height = dp_cover_width * 210 / 154;

        ImageView iv_cover = findViewById(R.id.book_iv_cover);
        // setOutlineProvider exists only from API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }
        // Only the height is overridden; the width comes from the layout.
        iv_cover.getLayoutParams().height = dp_cover_height;
        ((TextView) findViewById(R.id.book_tv_title)).setText(bookTitle);
        ((TextView) findViewById(R.id.book_tv_desp)).setText(desp);
        ImageLoader.getInstance().displayImageSkipMemoryCache(iv_cover, coverUrl);
        TitleView title_view = findViewById(R.id.title_view);
        title_view.setOnTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                super.onTitleClick(view);
                onBackPressed();
            }
        });

        // An unlocked book ("1") asks for confirmation first; any other state goes directly to
        // handleDownloadClick, which opens the unlock dialog when the state is "0".
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(unlockState)) {
                    showDownloadConfirm();
                } else {
                    handleDownloadClick();
                }
            }
        });

        downloadText = findViewById(R.id.book_tv_download);
        // Placeholder label and full bar, replaced at once by refreshDownloadState.
        downloadText.setText(lookLabel);
        downloadProgress = findViewById(R.id.book_pg_download);
        downloadProgress.setProgress(100);
        refreshDownloadState();
    }

    private void showDownloadConfirm() {
        // apkName is formatted into the tip text; a null apkName is rendered by String.format as
        // the text "null".
        new AlertDialog.Builder(this).setTitle(AdDataStore.getInstance().getStrings().getDownload_tips()).setMessage(String.format(AdDataStore.getInstance().getStrings().getDownload_tips_now(), apkName))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleDownloadClick();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 处理点击事件的方法。
     * 根据解锁状态、应用程序的安装情况和下载情况，将执行不同的操作。
     */
    private void handleDownloadClick() {
        // A null downloadText means initViews did not finish, so the click does nothing.
        if (downloadText != null) {
            if ("0".equals(unlockState)) {
                showDownloadDialog();
            } else {
                // 无锁
                if (AppVersionManager.getInstance().isPackageInstalled(this, packageName)) {
                    DownloadManager.getInstance().cancelAll();
                    downloadText.setText(openLabel);
                    downloadProgress.setProgress(100);
                    AppVersionManager.getInstance().launchApp(getContext(), packageName);
                } else {
                    // A configured H5 URL takes priority over any APK: the page opens in
                    // HtmlActivity and no download starts.
                    if (!TextUtils.isEmpty(h5Url)) {
                        UriRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(),
                            "url", h5Url, "title", bookTitle);
                        return;
                    }
                    if (TextUtils.isEmpty(apkPath)) {
                        downloadText.setText(vailLabel);
                        downloadText.setTextColor(Color.parseColor("#000000"));
                        downloadProgress.setProgress(0);
                        return;
                    }
                    // Order matters: a finished file is installed, a running task is cancelled (so
                    // a second tap stops the download), and only otherwise does a new download
                    // start.
                    if (DownloadManager.getInstance().isDownloaded(apkPath)) {
                        installIfDownloaded();
                    } else if (DownloadManager.getInstance().isTaskRunning(apkPath)) {
                        DownloadManager.getInstance().cancelAll();
                    } else {
                        startDownload();
                    }
                }
            }
        }
    }

    /**
     * Both the success and failure outcomes go on to requestUnlockStatus, so the unlock state is
     * checked whether or not this first query succeeds.
     */
    private void queryUnlockStatus(PostConfig postConfig) {
        UserManager.getInstance().queryLockerStatus(bookId, "2", new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                requestUnlockStatus();
            }

            @Override
            public void onFailure(int code, String msg) {
                requestUnlockStatus();
            }
        });
    }

    /**
     * The dialog's onUnlock callback is what flips the state through unlock().
     */
    private void showDownloadDialog() {
        UnlockDialog.create(this)
            .setBook(bookId, bookTitle, coverUrl)
            .setListener(new UnlockDialog.UnlockListener() {
                @Override
                public void onUnlock() {
                    unlock();
                }
            }).show();
    }

    /**
     * Only changes the state and redraws the label; the next tap is what starts the download flow.
     */
    private void unlock() {
        unlockState = "1";
        refreshDownloadState();
    }

    private void requestUnlockStatus() {
        UserManager.getInstance().queryCartoonLockerStatus(bookId, "2", new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The loading dialog is closed before the isFinishing check, so it is dismissed
                // even when the activity is closing.
                closeLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (result != null && (result instanceof CartoonLockerStatus)) {
                    CartoonLockerStatus lockerStatus = (CartoonLockerStatus) result;
                    // 返回的numCode为1表示已解锁
                    if ("1".equals(lockerStatus.getNumCode())) {
                        ToastUtils.showMessage(AdDataStore.getInstance().getStrings().getBook_unlocker());
                        unlock();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the callback's message is shown as a toast and the state stays
                // unchanged.
                ToastUtils.showToast(msg);
                closeLoadingDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order: locked, installed, H5 page, missing APK path, non-APK path,
     * then download state. An installed app therefore shows openLabel even when an H5 URL is set.
     */
    public void refreshDownloadState() {
        try {
            if (downloadText == null || downloadProgress == null) {
                return;
            }
            // Resets the white text and full bar on every call, so the black text and empty bar of
            // an earlier vailLabel state do not linger.
            downloadProgress.setProgress(100);
            downloadText.setTextColor(Color.parseColor("#FFFFFF"));
            // 如果当前为锁定状态
            if ("0".equals(unlockState)) {
                downloadText.setText(lookLabel);
                return;
            }
            //检查是否安装了应用程序包
            if (AppVersionManager.getInstance().isPackageInstalled(this, packageName)) {
                downloadText.setText(openLabel);
                return;
            }
            if (!TextUtils.isEmpty(h5Url)) {
                downloadText.setText(lookLabel);
                return;
            }
            if (TextUtils.isEmpty(apkPath)) {
                downloadText.setText(vailLabel);
                downloadText.setTextColor(Color.parseColor("#000000"));
                downloadProgress.setProgress(0);
                return;
            }
            // 验证是不是apk文件
            if (!AppVersionManager.getInstance().isApkFile(apkPath)) {
                // Resolution is asynchronous. onResult stores the new path and calls this method
                // again, which reruns every check against the resolved URL.
                UrlResolver.getInstance().resolve(apkPath, new ResultListener() {
                    @Override
                    public void onResult(String newPath) {
                        apkPath = newPath;
                        refreshDownloadState();
                    }

                    @Override
                    public void onError(String path) {
                        if (downloadText != null && downloadProgress != null) {
                            downloadText.setText(vailLabel);
                            downloadText.setTextColor(Color.parseColor("#000000"));
                            downloadProgress.setProgress(0);
                        }
                    }
                });
                return;
            }
            //检查APP是否正在下载
            if (DownloadManager.getInstance().isTaskRunning(apkPath)) {
            } else if (DownloadManager.getInstance().isDownloaded(apkPath)) {
                downloadText.setText(installLabel);
            } else if (DownloadManager.getInstance().isDownloading(apkPath)) {
                downloadText.setText(continueLabel);
            } else {
                downloadText.setText(nowLabel);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Re-checks the install and downloaded states itself because it is also called from
     * installIfDownloaded. It calls installIfDownloaded only when the file is already downloaded,
     * and installIfDownloaded calls it back only when the file is not, so the two methods do not
     * loop within one state.
     */
    public void startDownload() {
        if (AppVersionManager.getInstance().isPackageInstalled(this, packageName)) {
            downloadText.setText(openLabel);
            downloadProgress.setProgress(100);
            AppVersionManager.getInstance().launchApp(getContext(), packageName);
            return;
        }
        // 判断是否下载过了
        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            downloadText.setText(installLabel);
            downloadProgress.setProgress(100);
            installIfDownloaded();
            return;
        }
        // 验证是不是apk文件
        if (!AppVersionManager.getInstance().isApkFile(apkPath)) {
            if (downloadText != null) {
                // While the URL is being resolved, the button shows checkedLabel with an empty
                // bar.
                downloadText.setText(checkedLabel);
            }
            if (downloadProgress != null) {
                downloadProgress.setProgress(0);
            }
            UrlResolver.getInstance().resolve(apkPath, new ResultListener() {
                @Override
                public void onResult(String path) {
                    // apkPath is updated before the download starts, so listener events, which
                    // report the resolved URL, match the path comparison in downloadListener.
                    apkPath = path;
                    DownloadManager.getInstance().startDownload(apkPath, packageName, bookTitle);
                }

                @Override
                public void onError(String path) {
                    if (downloadText != null && downloadProgress != null) {
                        downloadText.setText(vailLabel);
                        downloadText.setTextColor(Color.parseColor("#000000"));
                        downloadProgress.setProgress(0);
                    }
                }
            });
            return;
        }
        DownloadManager.getInstance().startDownload(apkPath, packageName, bookTitle);
    }

    /**
     * 判断是否下载过，若下载过显示文本为“安装”。
     * 若没有下载过重新下载
     */
    public void installIfDownloaded() {
        if (AppVersionManager.getInstance().isPackageInstalled(this, packageName)) {
            if (downloadText != null) {
                downloadText.setText(openLabel);
                downloadProgress.setProgress(100);
            }
            AppVersionManager.getInstance().launchApp(getApplicationContext(), packageName);
            return;
        }
        // 判断是否下载过了
        if (DownloadManager.getInstance().isDownloaded(apkPath)) {
            if (downloadText != null) {
                downloadText.setText(installLabel);
                downloadProgress.setProgress(100);
            }
            // Maps the download URL to its local file; installApk returns silently if that file is
            // missing.
            String filePath = DownloadManager.getInstance().getFilePath(apkPath);
            installApk(new File(filePath));
        } else {
            // 先清除之前的任务
            DownloadManager.getInstance().deleteAll();
            //再重新开始下载
            startDownload();
        }
    }

    /**
     * Every callback compares the reported URL with apkPath, so events for other downloads in the
     * shared DownloadManager are ignored.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int current, String path, int total, int sizeInMi) {
            if (path.equals(apkPath)) {
                // A current value of 0 means no bytes have been counted yet, so ingLabel is shown;
                // a value of 35 shows "35%" and fills the bar to 35.
                if (current > 0) {
                    if (downloadText != null) {
                        downloadText.setText(current + "%");
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setProgress(current);
                    }
                } else {
                    if (downloadText != null) {
                        downloadText.setText(ingLabel);
                    }
                }
            }
        }

        @Override
        public void onProgress(int progress, String path, int total, int sizeInMi) {
            // Skips reports equal to the bar's current value, so repeated reports of 42 update the
            // text and bar only once.
            if (path.equals(apkPath) && downloadProgress != null && progress != downloadProgress.getProgress()) {
                if (downloadText != null) {
                    downloadText.setText(progress + "%");
                }
                if (downloadProgress != null) {
                    downloadProgress.setProgress(progress);
                }
            }
        }

        @Override
        public void onConnection(String url) {
            if (url.equals(apkPath) && downloadText != null) {
                downloadText.setText(readyLabel);
            }
        }

        @Override
        public void onSuccess(File file, String path) {
            // A finished download moves straight to the installer without another tap.
            if (path.equals(apkPath)) {
                if (downloadProgress != null) {
                    downloadProgress.setProgress(100);
                }
                if (downloadText != null) {
                    downloadText.setText(installLabel);
                }
                installApk(file);
            }
        }

        @Override
        public void onError(int errCode, String errorMsg, String url) {
            // The error code and message are not shown; the button only switches to errorLabel,
            // and a later tap goes through handleDownloadClick again.
            if (url.equals(apkPath) && downloadText != null) {
                downloadText.setText(errorLabel);
            }
        }

        @Override
        public void onPause(String url) {
            if (url.equals(apkPath) && downloadText != null) {
                downloadText.setText(continueLabel);
            }
        }
    };

    @Override
    public void initData() {
    }

    /**
     * A missing or null file returns without any feedback to the user.
     */
    private void installApk(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".Provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is used, with the MIME type taken from
            // AppVersionManager instead of the fixed APK type.
            intent.setDataAndType(Uri.fromFile(file), AppVersionManager.getInstance().getMimeType(file));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing handler raises ActivityNotFoundException, which is a RuntimeException; it is
        // caught and its message shown as a toast.
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showMessage(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            // Balances the registerReceiver call in onCreate.
            this.unregisterReceiver(packageReceiver);
        }
        // Leaving the screen stops every download in the shared manager, and removing the listener
        // stops the singleton from holding on to this activity.
        DownloadManager.getInstance().cancelAll();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the installer or from HtmlActivity.
        LoginNavigator.getInstance().checkDelayedVip();
    }

    /**
     * Reacts only to the configured package and does nothing when packageName is empty. An install
     * clears all download tasks, refreshes the label to openLabel and notifies analytics
     * observers; a removal only refreshes the label so the download choices return.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(packageName)) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                    // For a package: URI, the scheme-specific part is the package name.
                    if (intent.getData().getSchemeSpecificPart().equals(packageName)) {
                        DownloadManager.getInstance().deleteAll();
                        refreshDownloadState();
                        Analytics.getInstance().notifyObservers("a");
                    }
                } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                    if (intent.getData().getSchemeSpecificPart().equals(packageName)) {
                        refreshDownloadState();
                    }
                }
            }
        }
    }
}
