/*
 * Process-wide download coordinator built on the FileDownloader library. init configures
 * connection timeouts and the per-download connection count; startDownload then creates a
 * DownloadTask whose library callbacks fan events out to every registered DownloadListener.
 * taskIds maps each URL to its library task id so the URL can later be paused or checked. If a
 * download completes while no listener is registered, the file goes straight to the package
 * installer. Other methods locate the target file under downloadDir, read an APK's version code,
 * and launch or check installed packages.
 */
package app.download.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.appinfo.Analytics;
import app.appinfo.AppVersionManager;
import app.config2.AppUtils;
import app.config2.FileTypeChecker;
import app.download.listener.DownloadListener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import com.solbeno.red.Book;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    public static volatile DownloadManager instance;

    public static boolean enabled = false;

    // 下载器参数配置
    public static String downloadDir = Analytics.getInstance().getDownloadDir();

    /**
     * Only compared by isCurrentUrl and read by getCurrentUrl; downloads never set it themselves.
     */
    public String currentUrl;

    // 多个监听
    public List<DownloadListener> listeners = new ArrayList<>();

    // 下载任务id
    public HashMap<String, Integer> taskIds = new HashMap<>();



    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }



    private void installApk(File file) {
        Context appContext = Book.getInstance().getContext();
        openInstaller(appContext, file);
    }


    public DownloadManager setDownloadDir(String dir) {
        // Changes the static directory used by every later task and file lookup, then returns the
        // shared instance for chaining.
        downloadDir = dir;
        return instance;
    }

    private void removeTaskId(String key) {

        // Skipped on an empty map; removing a missing key is a no-op anyway.
        if (taskIds != null && taskIds.size() > 0) {
            taskIds.remove(key);
        }
    }

    public void setCurrentUrl(String url) {
        if (url == null) {
            currentUrl = null;
            return;
        }
        // Stores a string copied from the argument; null clears the current URL.
        currentUrl = new StringBuilder(url).toString();
    }


    public void openApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (context == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();

        try {

            // getPackageInfo throws when the package is absent, and the catch below turns that
            // into a silent return.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return;
            }
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the launch intent, then NEW_TASK is
                // added, which starting an activity from a non-activity context requires.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void download(String url) {

        // Passes no previous URL and no file name; DownloadTask keeps those only to reuse them
        // when error() restarts a timed-out download.
        this.startDownload(url, null, null);
    }

    public void startDownload(String url, String oldUrl, String fileName) {

        // An empty or null URL never reaches the library; each listener gets onError with task id
        // 0 instead.
        if (TextUtils.isEmpty(url)) {

            if (listeners != null) {
                for (DownloadListener listener : listeners) {
                    listener.onError(0, "URL", "'");
                }
            }
            return;
        }

        // The task's url field receives oldUrl, not url; url itself is what start downloads.
        new DownloadTask(oldUrl, fileName).start(url);

    }

    /**
     * An inner class, so the callbacks can reach the manager's listeners, taskIds and installApk.
     */
    public class DownloadTask {

        public String url;

        public String fileName;

        public DownloadTask() {
        }

        public DownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }



        public void start(final String url) {
            // Passing true makes the path a directory in which the library chooses the file name;
            // progress is reported at most 300 times, and speed is updated at least 400 ms apart.
            BaseDownloadTask task = FileDownloader.getImpl().create(url)
                    .setPath(getDownloadDir(), true)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadSampleListener() {

                        @Override
                        public void warn(BaseDownloadTask task) {

                        }

                        @Override
                        public void completed(BaseDownloadTask task) {
                            // 下载完成
                            removeTaskId(task.getUrl());

                            // The full file path is the task directory joined to the file name the
                            // library chose.
                            String path = task.getPath() + File.separator + task.getFilename();

                            if (TextUtils.isEmpty(getUrl())) {

                                path = task.getPath() + File.separator + task.getFilename();
                            }

                            // With no listener registered, the finished file goes to the installer
                            // and is not reported. With listeners, only they receive it and
                            // installApk is not called.
                            if (listeners == null || listeners.size() <= 0) {
                                File file = new File(path);
                                installApk(file);
                                return;
                            }

                            for (DownloadListener listener : listeners) {
                                File newFile = new File(task.getPath() + File.separator + task.getFilename());
                                listener.onSuccess(newFile, task.getUrl());
                            }
                        }


                        // error
                        @Override
                        public void error(BaseDownloadTask task, Throwable e) {

                            // A timeout restarts the download through startDownload with this
                            // task's stored url and file name, skipping taskIds cleanup and
                            // listener errors. The restart's put then overwrites the task id under
                            // the same URL key.
                            if ("timeout".equals(e.getLocalizedMessage())) {
                                DownloadManager.this.startDownload(task.getUrl(), DownloadTask.this.getUrl(), DownloadTask.this.getFileName());
                                return;
                            }

                            // 下载失败，发生错误
                            removeTaskId(task.getUrl());
                            // Any other error drops the URL from taskIds and forwards the task id,
                            // message and URL to each listener.
                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onError(task.getId(), e.getLocalizedMessage(), task.getUrl());
                                }
                            }
                        }

                        // start
                        @Override
                        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                            // Percent from bytes: 250 of 1000 gives (int)(0.25 * 100) = 25. A
                            // negative result is clamped to 0.
                            int value = (int) (soFarBytes / (float) totalBytes * 100.0f);

                            if (value < 0) {
                                value = 0;
                            }

                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onStart(value, task.getUrl(), soFarBytes, totalBytes);
                                }
                            }

                            if (enabled) {
                            }
                        }

                        // progress更新
                        @Override
                        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            // The same percentage as in pending, without the clamp to 0.
                            int value = (int) (soFarBytes / (float) totalBytes * 100.0f);
                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onProgress(value, task.getUrl(), soFarBytes, totalBytes);
                                }
                            }

                            if (enabled) {
                            }
                        }

                        @Override
                        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            // A paused task leaves taskIds, so isTaskRunning returns false for its
                            // URL afterwards.
                            removeTaskId(task.getUrl());

                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onPause(task.getUrl());
                                }
                            }
                        }
                    });

            // The library retries a failed download up to 5 times by itself.
            task.setAutoRetryTimes(5);
            // start returns the library task id. An id of 0 is still stored but skips
            // onConnection; isTaskRunning, cancelTask and stopAll all ignore a stored 0.
            int id = task.start();

            if (taskIds == null) {
                taskIds = new HashMap<>();
            }

            // Keyed by URL, so starting the same URL again overwrites the earlier id.
            taskIds.put(url, id);

            if (id == 0) {

                return;
            }

            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {

                listener.onConnection(url);
            }
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }

    public void cancelAll() {

        stopAll();

    }

    public void addListener(DownloadListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // There is no duplicate check: a listener added twice receives every event twice.
        listeners.add(listener);
    }


    public DownloadManager setEnabled(boolean enable) {
        enabled = enable;
        return instance;
    }

    public DownloadManager init(Application app) {
        // Sets up the library with connect and read timeouts of 5 * 3000 = 15000 ms each and a
        // fixed 3 connections per download, whatever its length.
        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                                //设置超时
                                .connectTimeout(5 * 3000)
                                .readTimeout(5 * 3000)))
                .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
                    @Override
                    public int determineConnectionCount(int downloadId, String path, String url, long totalLength) {


                        return 3;
                    }
                })
                .commit();
        return instance;
    }

    public boolean isDownloaded(String url) {
        File file = getTargetFile(url);

        // A URL counts as downloaded only if a file exists at its target path and that file yields
        // an APK version code above 0.
        if (file.isFile() && file.exists()) {
            return getApkVersionCode(Book.getInstance().getContext(), file.getAbsoluteFile()) > 0;
        }

        return false;
    }


    public boolean isCurrentUrl(String url) {
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        // An exact string match; an empty value on either side gives false.
        return currentUrl.equals(url);
    }

    public boolean isTaskRunning(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (taskIds != null && taskIds.size() > 0) {

            Integer value = taskIds.get(url);


            // A stored id of 0 counts as not running, the same as a missing entry.
            if (value != null && value != 0) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }


    public boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // Any failure, including the not-found exception, counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (Throwable e) {
            installed = false;
        }
        return installed;
    }

    public void release() {

        try {
            // cancelAll pauses and clears the tracked tasks, then pauseAll pauses whatever the
            // library still runs; any exception is printed and swallowed.
            cancelAll();
            FileDownloader.getImpl().pauseAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void cancelTask(String url) {

        if (taskIds == null) {
            return;
        }

        if (taskIds.size() <= 0) {
            return;
        }

        Integer value = taskIds.get(url);
        if (value == null) {
            return;
        }

        if (value == 0) {
            return;
        }

        // Only a tracked, nonzero id is paused, and its entry is removed afterwards.
        FileDownloader.getImpl().pause(value);

        taskIds.remove(url);
    }

    public void stopAll() {

        if (taskIds != null && taskIds.size() > 0) {

            // Pauses each nonzero id, and the map is cleared only after the loop, so it is not
            // modified while it is being iterated.
            for (Map.Entry<String, Integer> item : taskIds.entrySet()) {

                Integer value = item.getValue();
                if (value == null) {
                    continue;
                }

                if (value == 0) {
                    continue;
                }

                FileDownloader.getImpl().pause(value);
            }
        }

        if (taskIds != null) {

            taskIds.clear();
        }


    }

    public void removeListener(DownloadListener listener) {

        if (listeners != null && listeners.size() > 0) {

            listeners.remove(listener);
        }
    }

    public void deleteAll() {

        // Tasks are paused first, then the library's temp folder for downloadDir and downloadDir
        // itself are emptied and removed. The finally block clears taskIds and the library's task
        // data even if deletion throws.
        cancelAll();

        try {

            File tempFolder = new File(FileDownloadUtils.getTempPath(downloadDir));
            AppUtils.getInstance().deleteDir(tempFolder);
            tempFolder.delete();

            File downloadFolder = new File(downloadDir);
            AppUtils.getInstance().deleteDir(downloadFolder);
            downloadFolder.delete();

        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (taskIds != null) {

                taskIds.clear();
            }
            FileDownloader.getImpl().clearAllTaskData();

        }

    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public String getFilePath(String url) {
        File file = getTargetFile(url);
        return file.getAbsolutePath();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot and lowercases it, so "App.APK" gives "apk". A name
        // with no dot yields the whole name, since lastIndexOf returns -1 and -1 + 1 = 0.
        String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // getMimeTypeFromExtension returns null for an unknown extension, and so does this method.
        String mimeType = mime.getMimeTypeFromExtension(suffix);

        return mimeType;
    }

    private File getTargetFile(String url) {

        // The file name comes from AppVersionManager for the URL, and isDownloaded and getFilePath
        // both resolve through this method.
        return new File(downloadDir, AppVersionManager.getInstance().getFileName(url));
    }

    public int getApkVersionCode(Context context, File file) {

        int versionCode = 0;
        if (!file.exists()) {
            return versionCode;
        }

        // Only files passing the signature check are parsed as archives; otherwise 0 is returned,
        // the same as for a missing file or an archive that cannot be parsed.
        if (FileTypeChecker.getInstance().matchesSignature(file)) {
            String apkPath = file.getAbsolutePath();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

            if (info != null) {
                versionCode = info.versionCode;

            }
        }


        return versionCode;
    }

    public boolean isDownloading(String url) {

        // Looks for the target name plus ".temp" in downloadDir; for example, a name "x.apk"
        // checks for "x.apk.temp".
        StringBuffer buffer = new StringBuffer(AppVersionManager.getInstance().getFileName(url));
        buffer.append(".temp");

        File target = new File(downloadDir, buffer.toString());

        boolean exist = false;
        if (target.exists() && target.isFile()) {
            exist = true;
        }

        return exist;
    }

    public void openInstaller(Context context, File file) {

        if (context == null) {
            return;
        }

        if (file == null || !file.exists()) {
            return;
        }
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".Provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }
            // Needed because installApk passes a context that is not known to be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
