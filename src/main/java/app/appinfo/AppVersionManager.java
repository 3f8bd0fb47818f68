/*
 * Singleton helper for package and file questions: the app's display name, file names and MIME
 * types from paths, runtime permission checks, whether a package is installed, and launching
 * another app by package name. The app name is cached in a field. It is either read from
 * preferences on demand or set by loadAppLabel from the package manager's label. Analytics uses
 * hasAllPermissions to choose its storage directory.
 */
package app.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import app.config2.AppUtils;
import app.config2.PrefsHelper;

import com.solbeno.red.Book;
import com.solbeno.red.user.entity.PermissionExplan;

import java.io.File;

public class AppVersionManager {

    public static AppVersionManager instance;
    public String appName;

    public static AppVersionManager getInstance() {
        synchronized (AppVersionManager.class) {
            if (instance == null) {
                instance = new AppVersionManager();
            }
            return instance;
        }
    }

    public String getAppName() {
        // A null or empty cached name causes a preference read on every call; if the "app_name"
        // key is missing, the result stays null.
        if (TextUtils.isEmpty(appName)) {
            appName = PrefsHelper.getInstance().getString("app_name", null);
        }
        return appName;
    }

    public String getFileName(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String name = uri.substring(uri.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }

        return name;
    }

    public String getMimeType(File file) {
        String name = file.getName();
        // Lowercases the text after the last dot, so "Photo.JPG" looks up "jpg". A name with no
        // dot uses the whole name as the extension. The map returns null for extensions it does
        // not know.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase(); // 获取文件的后缀名
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public String getPackageName() {
        return Book.getInstance().getContext().getPackageName();
    }

    public void loadAppLabel() {
        Context context = Book.getInstance().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setAppName((String) packageManager.getApplicationLabel(applicationInfo));
    }

    public String getVersion() {
        return AppUtils.getInstance().getVersionCode() + "";
    }

    /**
     * A null context counts as not granted.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        if (context != null) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * 检查是否所有权限都已经授权
     */
    public boolean hasAllPermissions(Context context, PermissionExplan[] permissions) {
        // Stops at the first permission that is denied; with a non-null context, an empty array
        // counts as all granted.
        if (context != null) {
            for (PermissionExplan explan : permissions) {
                if (ContextCompat.checkSelfPermission(context, explan.permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            // Installed means getPackageInfo succeeded. A NameNotFoundException leaves packageInfo
            // null, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            installed = true;
        } else {
            installed = false;
        }
        return installed;
    }

    public boolean isApkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Any occurrence of ".apk" counts, so "file.apk?token=1" also returns true.
        if (path.endsWith(".apk")) {
            return true;
        } else if (path.contains(".apk")) {
            return true;
        } else {
            return false;
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 根据包名打开应用程序
     *
     * @param context     上下文
     * @param packageName 应用包名
     */
    public void launchApp(Context context, String packageName) {
        // Returns without doing anything when the package name is empty, the package is not found,
        // or the package has no launch intent.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }

        //通过包名获取要跳转的app
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (null != intent) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context that is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

}
