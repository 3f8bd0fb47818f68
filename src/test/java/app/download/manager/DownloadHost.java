package app.download.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.core.content.FileProvider;

import app.appinfo.Analytics;

import com.solbeno.red.Launcher;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the device's part for FileDownloader under Robolectric: the storage has free space, and the download
 * service the app starts (in the app process, see src/main/assets/filedownloader.properties) is created and started
 * when the manifest declares it.
 */
public final class DownloadHost {

    private DownloadHost() {
    }

    /**
     * Robolectric gives each test new app folders, while statics keep the first test's: points the download folder
     * at this test's app and lets FileProvider read its roots again. Gives the storage free space (Robolectric
     * reports none).
     */
    public static void prepare() {
        DownloadManager.getInstance().setDownloadDir(Analytics.getInstance().getDownloadDir());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowStatFs.registerStats(DownloadManager.getDownloadDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    /**
     * Creates and starts each service the app asked for that the manifest declares (resolveService finds it), as
     * the system would; always false.
     */
    public static boolean startServices() {
        Intent intent;
        while ((intent = shadowOf(Launcher.app()).getNextStartedService()) != null) {
            ResolveInfo info = Launcher.app().getPackageManager().resolveService(intent, 0);
            if (info != null) {
                try {
                    Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return false;
    }
}
