/*
 * Tracks one reward task and detects the file it produces. Before the task, loadTaskFiles
 * snapshots a download folder chosen by an int code; later findTaskFile or getTaskFile rescans
 * that folder and compares against the snapshot to pick a file absent from it. Scans walk a folder
 * recursively, fall back to a second folder when the first yields nothing, and sort by
 * modification time. getValidTaskFile keeps the file only if a package name can be read from it as
 * an archive. The shared instance also holds the current RewardTask, which selects the activity
 * openTaskActivity starts and whether the close button shows.
 */
package app.reward;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.solbeno.red.Book;
import com.solbeno.red.reward.data.RewardTask;
import com.solbeno.red.reward.ui.CpaTaskActivity;
import com.solbeno.red.reward.ui.RewardTaskActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 奖励任务文件与展示状态管理。
 */
public class RewardTaskManager {
    public static final String TAG = "RewardTaskManager";
    public static volatile RewardTaskManager instance;
    public List<File> apkFiles;
    public List<File> ksadFiles;
    public List<File> pangleFiles;
    public static String ksadExternalDir;
    public static String ksadInternalDir;
    public static String apkExternalCacheDir;
    public static String apkInternalCacheDir;
    public static String pangleDownloadDir;
    public static String byteDownloadDir;
    public RewardTask rewardTask;
    public boolean taskReady;
    public boolean taskShown;
    public String cacheKey;
    public String taskType;

    static {
        // Runs once when the class first loads, so Book.getInstance() must already return a usable
        // application by then; internal paths are built from the parent of the app's files
        // directory, e.g. that parent plus "/files/ksadsdk/Download/".
        Context context = Book.getInstance().getApplicationContext();
        ksadInternalDir = context.getFilesDir().getParent() + "/files/" + "ksadsdk/Download/";
        apkInternalCacheDir = context.getFilesDir().getParent() + "/cache/" + "com_qq_e_download/apk/";
        byteDownloadDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
        // Without shared storage each external folder is the one loadFiles falls back to.
        File ksadDir = context.getExternalFilesDir("ksadsdk/Download/");
        ksadExternalDir = ksadDir != null ? ksadDir.getAbsolutePath() : ksadInternalDir;
        File apkCacheDir = context.getExternalCacheDir();
        apkExternalCacheDir = apkCacheDir != null ? apkCacheDir.getAbsolutePath() + "/com_qq_e_download/apk/" : apkInternalCacheDir;
        File pangleDir = context.getExternalFilesDir("Download/pangle_com.byted.pangle/");
        pangleDownloadDir = pangleDir != null ? pangleDir.getAbsolutePath() : byteDownloadDir;
    }

    /**
     * Relies on newFiles being sorted oldest first, as loadFiles returns it; File equality
     * compares pathnames, so a file counts as new only when its path is absent from oldFiles.
     */
    private File findNewFile(List<File> oldFiles, List<File> newFiles) {
        if (newFiles == null) {
            return null;
        }
        if (newFiles.size() <= 0) {
            return null;
        }
        // A null baseline means no snapshot was taken, so nothing is reported as new.
        if (oldFiles == null) {
            return null;
        }
        // With an empty baseline every file is new, and the last element is the most recently
        // modified one.
        if (oldFiles.size() <= 0) {
            return newFiles.get(newFiles.size() - 1);
        }
        // The oldest new file is returned if it was not there before, else the newest one if that is new
        Iterator<File> iterator = newFiles.iterator();
        if (iterator.hasNext()) {
            File file = iterator.next();
            if (!oldFiles.contains(file)) {
                return file;
            }
            // Example: old [a, b] with new [a, b, c] finds a already known, then returns c as the
            // newest; new [a, b] gives null.
            file = newFiles.get(newFiles.size() - 1);
            return oldFiles.contains(file) ? null : file;
        }
        return null;
    }

    public static RewardTaskManager getInstance() {
        if (instance == null) {
            synchronized (RewardTaskManager.class) {
                if (instance == null) {
                    instance = new RewardTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse, so reading packageName throws
     * and the catch turns that into a null result, as with a missing path or a directory.
     */
    private String getPackageName(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        try {
            PackageInfo info = Book.getInstance().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getPackageNameFromPath(String apkFilePath) {
        return getPackageName(new File(apkFilePath));
    }

    /**
     * Takes the baseline snapshot for a type code: 15 fills pangleFiles, 28 ksadFiles and 8
     * apkFiles, while any other code changes nothing. The string passed matches typeFromCode for
     * the same code, so a later findTaskFile compares against this snapshot.
     */
    public void loadTaskFiles(int type) {
        if (15 == type) {
            setPangleFiles(loadFiles(pangleDownloadDir, "1"));
        } else if (28 == type) {
            setKsadFiles(loadFiles(ksadExternalDir, "5"));
        } else if (8 == type) {
            setApkFiles(loadFiles(apkExternalCacheDir, "3"));
        }
    }

    public void setTaskReady(boolean taskReady) {
        this.taskReady = taskReady;
    }

    public void setTaskShown(boolean taskShown) {
        this.taskShown = taskShown;
    }

    public void setRewardTask(RewardTask task) {
        this.rewardTask = task;
    }

    public void setPangleFiles(List<File> rewardFiles) {
        this.pangleFiles = rewardFiles;
    }

    /**
     * Type "1" opens CpaTaskActivity with the task's package name, download path and step; "0" and
     * "2" open RewardTaskActivity with only the position; any other type starts nothing.
     */
    public void openTaskActivity() {
        RewardTask rewardTask = getRewardTask();
        if (rewardTask == null) {
            return;
        }
        if (TextUtils.isEmpty(rewardTask.getType())) {
            return;
        }
        if ("1".equals(rewardTask.getType())) {
            Context context = Book.getInstance().getApplicationContext();
            Intent intent = new Intent(context, CpaTaskActivity.class);
            intent.putExtra("package_name", rewardTask.getPackage_name());
            intent.putExtra("path", rewardTask.getDown_path());
            intent.putExtra("step", rewardTask.getStep());
            intent.putExtra("position", "0");
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("0".equals(rewardTask.getType()) || "2".equals(rewardTask.getType())) {
            Context context = Book.getInstance().getApplicationContext();
            Intent intent = new Intent(context, RewardTaskActivity.class);
            intent.putExtra("position", "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Type "1" has its own if, and the following if/else-if does not match it, so its result
     * stands; "3" and "5" rescan their folders; a null or other type returns null without
     * scanning.
     */
    public File findTaskFile(String taskType) {
        File taskFile = null;
        if ("1".equals(taskType)) {
            List<File> newFiles = loadFiles(pangleDownloadDir, taskType);
            taskFile = findNewFile(pangleFiles, newFiles);
        }
        if ("3".equals(taskType)) {
            List<File> newFiles = loadFiles(apkExternalCacheDir, taskType);
            taskFile = findNewFile(apkFiles, newFiles);
        } else if ("5".equals(taskType)) {
            List<File> newFiles = loadFiles(ksadExternalDir, taskType);
            taskFile = findNewFile(ksadFiles, newFiles);
        }
        return taskFile;
    }

    /**
     * Uses the type last given to setTaskType; before one is set, taskType is null and the result
     * is null.
     */
    public File getTaskFile() {
        return getValidTaskFile(taskType);
    }

    /**
     * Returns the file from findTaskFile only when a non-empty package name can be read from it;
     * otherwise, including when no new file exists, the result is null.
     */
    public File getValidTaskFile(String taskType) {
        File taskFile = findTaskFile(taskType);
        String packageName = getInstance().getPackageName(taskFile);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return taskFile;
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * Depth-first: appends every non-directory entry under path to files and returns that same
     * list; subfolders are entered but never added. A path that is not a directory, or whose
     * listing yields null, leaves the list unchanged.
     */
    public List<File> collectFiles(String path, List<File> files) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] fileArray = dir.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                for (int i = 0; i < fileArray.length; i++) {
                    if (fileArray[i].isDirectory())
                        collectFiles(fileArray[i].getAbsolutePath(), files);
                    else {
                        files.add(fileArray[i]);
                    }
                }
            }
        }
        return files;
    }

    public List<File> getApkFiles() {
        return apkFiles;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public List<File> getKsadFiles() {
        return ksadFiles;
    }

    public RewardTask getRewardTask() {
        return rewardTask;
    }

    public List<File> getPangleFiles() {
        return pangleFiles;
    }

    /**
     * VISIBLE only when btn_close is exactly "1"; INVISIBLE otherwise, which keeps the button's
     * layout space reserved.
     */
    public int getCloseButtonVisibility() {
        RewardTask rewardTask = this.rewardTask;
        if (rewardTask == null) {
            return View.INVISIBLE;
        }
        if (TextUtils.isEmpty(rewardTask.getBtn_close())) {
            return View.INVISIBLE;
        }
        if ("1".equals(this.rewardTask.getBtn_close())) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    /**
     * True for any non-empty type, including values for which openTaskActivity starts nothing.
     */
    public boolean hasRewardTask() {
        RewardTask rewardTask = getRewardTask();
        if (rewardTask == null) {
            return false;
        }
        if (TextUtils.isEmpty(rewardTask.getType())) {
            return false;
        }
        return true;
    }

    public boolean isTaskReady() {
        return taskReady;
    }

    public boolean isTaskShown() {
        return taskShown;
    }

    /**
     * The fallback folder is scanned only when the primary one yields no files. Because the switch
     * runs only then, a null taskType throws NullPointerException in that case, and an unknown
     * type skips the fallback. Example: for "3" with nothing under apkExternalCacheDir,
     * apkInternalCacheDir is scanned.
     */
    public List<File> loadFiles(String path, String taskType) {
        List<File> files = new ArrayList<>();
        files = collectFiles(path, files);
        if (files == null || files.size() == 0) {
            String fallbackPath = null;
            switch (taskType) {
                case "1":
                    fallbackPath = byteDownloadDir;
                    break;
                case "3":
                    fallbackPath = apkInternalCacheDir;
                    break;
                case "5":
                    fallbackPath = ksadInternalDir;
                    break;
            }
            if (fallbackPath != null) {
                files = collectFiles(fallbackPath, new ArrayList<File>());
            }
        }
        if (files != null && files.size() > 0) {
            // Ascending by lastModified, so index 0 is the oldest file and the last index the
            // newest, which findNewFile depends on.
            Collections.sort(files, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    if (file.lastModified() < newFile.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        return files;
    }

    /**
     * Maps 15 to "1", 28 to "5" and 8 to "3", the same pairs loadTaskFiles uses; every other code
     * also yields "1".
     */
    public String typeFromCode(int type) {
        String result = "1";
        if (15 == type) {
            result = "1";
        } else if (28 == type) {
            result = "5";
        } else if (8 == type) {
            result = "3";
        }
        return result;
    }

    /**
     * Clears the snapshots, cache key and both flags but keeps rewardTask and taskType, so
     * getTaskFile still scans; with null snapshots findNewFile then returns null for every type.
     */
    public void reset() {
        apkFiles = null;
        ksadFiles = null;
        pangleFiles = null;
        cacheKey = null;
        taskReady = false;
        taskShown = false;
    }

    public void setTaskByCode(int type) {
        setTaskType(typeFromCode(type));
    }

    /**
     * Also marks the task ready, so setTaskByCode sets taskReady to true as well.
     */
    public void setTaskType(String taskType) {
        setTaskReady(true);
        this.taskType = taskType;
    }

    public void setApkFiles(List<File> apkFiles) {
        this.apkFiles = apkFiles;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setKsadFiles(List<File> ksadFiles) {
        this.ksadFiles = ksadFiles;
    }

}
