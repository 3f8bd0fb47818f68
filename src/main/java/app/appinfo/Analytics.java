/*
 * Keeps a process-wide observer hub and works out where the app stores files. getInstance returns
 * an instance held only through a weak reference, but the DataObservable sits in a static field,
 * so observers added through any instance stay attached until release or deleteObservers runs. The
 * storage path is chosen on each call from the storage permissions and the external storage state,
 * with internal app storage as the fallback.
 */
package app.appinfo;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import app.ui.decoration.DataObservable;

import com.solbeno.red.Book;
import com.solbeno.red.user.entity.PermissionExplan;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

public class Analytics {
    public static DataObservable observable;

    /**
     * Weak, so the instance can be garbage collected once no caller holds it; getInstance then
     * builds a new one, which runs the constructor's StrictMode setup again.
     */
    public static WeakReference<Analytics> instanceRef = null;

    public void reset() {

    }

    public Analytics() {
        // On API 24 and above this installs a VM policy built with no checks enabled, which
        // replaces any VM policy that was active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static Analytics getInstance() {
        synchronized (Analytics.class) {
            // A null reference and a cleared referent both lead to a new instance being created
            // under the class lock.
            Analytics analytics = instanceRef != null ? instanceRef.get() : null;
            if (analytics != null) {
                return analytics;
            } else {
                analytics = new Analytics();
                instanceRef = new WeakReference<Analytics>(analytics);
                return analytics;
            }
        }
    }

    public void addObserver(Observer observer) {
        // Created lazily on the first registration; release sets it back to null, so the next
        // addObserver starts with an empty observer list.
        if (observable == null) {
            observable = new DataObservable();
        }
        observable.addObserver(observer);
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public String getCachePath() {
        return getStorageDir();
    }

    public String getDownloadDir() {
        File dir = Book.getInstance().getContext().getExternalFilesDir("Book/Download/");
        return dir.getAbsolutePath();
    }

    public String getStorageDir() {
        // Both the write and the read storage permissions must be granted before the external
        // directory is used.
        PermissionExplan[] perms = new PermissionExplan[]{
                new PermissionExplan(Manifest.permission.WRITE_EXTERNAL_STORAGE, "", 100),
                new PermissionExplan(Manifest.permission.READ_EXTERNAL_STORAGE,
                        "", 102
                )};
        Context context = Book.getInstance().getContext();
        String path;
        // Uses the app's internal files directory when either permission is missing or external
        // storage is not mounted; otherwise uses a folder named after the package at the root of
        // external storage, for example <external root>/<package name>. Each branch creates its
        // directory if it does not exist.
        if (!AppVersionManager.getInstance().hasAllPermissions(context, perms) || !
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();

        } else {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +
                    File.separator + context.getPackageName() + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }


    public void notifyObservers(Object arg) {
        // If addObserver was never called there is no observable, so the notification is dropped.
        if (observable != null) {
            observable.notifyChanged(arg);
        }
    }

    public void release() {
        // Observers are removed before the observable is discarded and the weak reference is
        // cleared.
        deleteObservers();
        if (instanceRef != null) {
            instanceRef.clear();
            instanceRef = null;
        }
        observable = null;
    }

    public void deleteObservers() {
        if (observable != null) {
            observable.deleteObservers();
        }
    }

    public void deleteObserver(Observer observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

}
