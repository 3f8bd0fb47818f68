package app.download.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.solbeno.red.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the device's part for FileDownloader under Robolectric: the storage has free space, and the download
 * service the app starts (in its own process, see assets/filedownloader.properties) is created and started.
 */
public final class DownloadHost {

    private DownloadHost() {
    }

    /** Gives the app's storage free space (Robolectric reports none by default). */
    public static void freeSpace() {
        ShadowStatFs.registerStats(DownloadManager.getDownloadDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    /** Creates and starts the FileDownloader service the app asked for, as the system would; always false. */
    public static boolean startServices() {
        Intent intent;
        while ((intent = shadowOf(Launcher.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName()
                    .equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create()
                        .startCommand(0, 1);
            }
        }
        return false;
    }
}
