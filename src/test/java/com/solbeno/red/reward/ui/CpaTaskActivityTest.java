/*
 * Walks a CPA task from end to end. A reward video brings a pending task, and the task screen
 * downloads an APK and starts the installer. The package is then installed, opened and used, after
 * which the screen finishes with the reward claimed. setUp does the launch, plays the video and
 * opens CpaTaskActivity, keeping its controller in cpa for the tests and for tearDown. What the
 * server received is read back through StubServer and TaskHost.
 */
package com.solbeno.red.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import ad.manager.RewardLauncher;
import ad.manager.RewardLauncherTest;
import app.download.manager.DownloadHost;
import app.download.manager.DownloadManager;
import app.reward.RewardTaskManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CpaTaskActivityTest {

    /**
     * Controller of the task screen, set at the end of setUp.
     */
    private ActivityController<CpaTaskActivity> cpa;
    private File apk;

    @Before
    public void setUp() {
        Launcher.serve();
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
        DownloadHost.prepare();
        apk = new File(DownloadManager.getDownloadDir(), "task1.apk");
        // Removes an APK left by an earlier test, so that the download starts from nothing.
        apk.delete();

        // The first reward video brings the pending task (a CPA task, type "1"); the app opens it.
        RewardLauncher.getInstance().startRewardDefault("9", null).subscribe();
        ActivityController<RewardActivity> video = RewardLauncherTest.follow(RewardActivity.class, 10000);
        assertTrue(Launcher.waitFor(() -> video.get().isFinishing(), 10000));
        // The video activity is taken down before the task is awaited.
        video.pause().stop().destroy();
        assertTrue(Launcher.waitFor(() -> RewardTaskManager.getInstance().hasRewardTask(), 10000));
        RewardTaskManager.getInstance().openTaskActivity();
        cpa = RewardLauncherTest.follow(CpaTaskActivity.class, 10000);
        assertNotNull(cpa);
    }

    @After
    public void tearDown() {
        // Finishing does not destroy the activity, so a screen that finished itself is still taken
        // down here; one already destroyed is left alone.
        if (!cpa.get().isDestroyed()) cpa.pause().stop().destroy();
    }

    private TextView view(int id) {
        return cpa.get().findViewById(id);
    }

    private Intent waitForInstaller() {
        Intent[] installer = new Intent[1];
        // The assignment inside the condition keeps the first ACTION_VIEW intent, and the one-slot
        // array lets the lambda return it.
        assertTrue(Launcher.waitFor(() -> DownloadHost.startServices()
                || (installer[0] = TaskHost.nextStarted(Intent.ACTION_VIEW)) != null, 20000));
        return installer[0];
    }

    @Test
    public void downloadsInstallsOpensTheAppAndFinishes() {
        view(R.id.status_1).performClick();
        Intent installer = waitForInstaller();
        // The APK is handed to the installer through the app's provider authority, with the APK
        // MIME type.
        assertEquals("com.monarch.mushroom.urgently.Provider", installer.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(apk.isFile());
        // After a half-second pause no second ACTION_VIEW intent has appeared, so the installer
        // was started only once.
        Launcher.waitFor(() -> false, 500);
        assertNull(TaskHost.nextStarted(Intent.ACTION_VIEW));

        // The installer installs the app; the user comes back and opens it.
        Launcher.install("com.example.partner1");
        // Resuming makes the screen check the installed package again and offer the next step.
        cpa.pause().resume();
        assertEquals("去完成", view(R.id.status_2).getText().toString());
        view(R.id.status_2).performClick();
        // Opening the partner app is an ACTION_MAIN intent aimed at its package.
        Intent open = TaskHost.nextStarted(Intent.ACTION_MAIN);
        assertEquals("com.example.partner1", open.getComponent().getPackageName());

        // The user used it for 16 s (Book measures the time the app spent in the background).
        Launcher.app().backTimeSecond = 16;
        // With 16 s of use recorded, this resume completes the task.
        cpa.pause().resume();
        assertTrue(Launcher.waitFor(() -> cpa.get().isFinishing(), 10000));
        assertEquals(CpaTaskActivity.FINISH, ShadowToast.getTextOfLatestToast());
        // Exactly two guide_ad requests reach the server, and each of the four uv types must
        // arrive, in any order.
        assertEquals(2, StubServer.requests("user/guide_ad").size());
        assertTrue(Launcher.waitFor(() -> TaskHost.uvTypes().containsAll(Arrays.asList("14", "15", "17", "18")), 5000));
    }

    @Test
    public void downloadErrorShowsRetry() {
        // The next request for the APK fails, so the first download attempt ends in an error.
        StubServer.failNext("/apk/task1.apk", 1000);
        TextView status = view(R.id.status_1);
        status.performClick();
        // The label shows 0% right after the tap, before any data arrives.
        assertEquals("0%", status.getText().toString());
        assertTrue(Launcher.waitFor(() -> DownloadHost.startServices() || "去完成".equals(status.getText().toString()), 20000));

        // Set again with 0, so the second tap downloads the APK and reaches the installer.
        StubServer.failNext("/apk/task1.apk", 0);
        status.performClick();
        assertNotNull(waitForInstaller());
    }
}
