/*
 * Runs one real download through the DownloadManager singleton after a normal app launch against
 * StubServer. DownloadHost readies the storage and starts the download service, and an anonymous
 * listener records every callback while keeping the finished file. The test first checks where the
 * file lands and the order of the first callbacks. It then checks that isDownloaded turns true
 * only once the package manager can read archive info for that file, and that deleteAll removes
 * it. DownloadHost.prepare runs only after the main screen is reached, so the folder it sets comes
 * from the app as launched in this test.
 */
package app.download.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import app.api.ApiHostManager;
import app.download.listener.DownloadListener;

import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * A synchronized list, because listener callbacks may come from threads other than the test's;
     * the wait at the download also prints it as the failure message.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set only by onSuccess, and polled by the wait until the download ends.
     */
    private File done;

    /**
     * Records each callback by name in arrival order; progress entries carry their value, so only
     * the first two entries have a fixed form.
     */
    private final DownloadListener recorder = new DownloadListener() {
        @Override public void onConnection(String url) { events.add("connection"); }
        @Override public void onStart(int progress, String url, int speed, int total) { events.add("start"); }
        @Override public void onProgress(int progress, String url, int speed, int total) { events.add("progress " + progress); }
        @Override public void onSuccess(File file, String url) { events.add("success"); done = file; }
        @Override public void onPause(String url) { events.add("pause"); }
        @Override public void onError(int id, String message, String url) { events.add("error"); }
    };

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @After
    public void tearDown() {
        // DownloadManager is a singleton that survives from test to test, so a listener left
        // registered would receive a later test's callbacks.
        DownloadManager.getInstance().removeListener(recorder);
    }

    @Test
    public void downloadsIntoTheDownloadFolderAndKnowsItAgain() {
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
        // Built on the base URL of the host that Launcher.serve pointed the app at, so StubServer
        // answers the request.
        String url = ApiHostManager.getInstance().getBaseUrl() + "/apk/partner3.apk";
        DownloadHost.prepare();
        // Removes any file already at that name; delete just returns false when there is none, so
        // the download always starts without an existing file.
        new File(DownloadManager.getDownloadDir(), "partner3.apk").delete();
        DownloadManager.getInstance().addListener(recorder);
        DownloadManager.getInstance().download(url);
        // DownloadHost.startServices always returns false, so only a set done ends the wait; each
        // poll still creates and starts any service the manager queued.
        assertTrue(events.toString(), Launcher.waitFor(() -> DownloadHost.startServices() || done != null, 20000));
        assertEquals(new File(DownloadManager.getDownloadDir(), "partner3.apk"), done);
        assertTrue(done.isFile());
        // Only the first two events are compared, since the number of progress entries varies from
        // run to run.
        assertEquals(Arrays.asList("connection", "start"), events.subList(0, 2));
        assertFalse(DownloadManager.getInstance().isDownloading(url));

        // Android's package parser reads the downloaded APK: the manager knows the finished download again.
        assertFalse(DownloadManager.getInstance().isDownloaded(url));
        // Until the shadow package manager knows archive info for this exact path, isDownloaded
        // stays false, as the assert above shows.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.partner3";
        info.versionCode = 1;
        shadowOf(Launcher.app().getPackageManager()).setPackageArchiveInfo(done.getAbsolutePath(), info);
        assertTrue(DownloadManager.getInstance().isDownloaded(url));

        // Clearing the downloads (before a new one, or once the app is installed) removes the file.
        DownloadManager.getInstance().deleteAll();
        // deleteAll reaches the file through the manager's own state, so the path held by done
        // must be gone afterwards.
        assertFalse(done.exists());
    }
}
