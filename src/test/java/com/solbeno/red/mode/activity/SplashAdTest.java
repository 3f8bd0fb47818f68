/*
 * Drives the app through Robolectric to check the splash ad at cold start and the ads shown when
 * the app returns from the background. The stub server supplies the config and records the ad
 * reports. Each test starts from Launcher.serve and launches StartActivity, then follows the
 * intents the app starts to MainActivity or ForegroundStartActivity. Reports to /pmuplogs.json are
 * matched by ad_type and ad_status through count and has. ATStandIn.noFill decides which
 * placements fail to load, and it is emptied after each test.
 */
package com.solbeno.red.mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.main.ui.activity.StartActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.manager.AdManager;
import stubserver.StubServer;

/** The splash ad at cold start (shown, or failed) and the hot-start ads when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @After
    public void tearDown() {
        // noFill is a static set, so without this a placement added by one test would keep failing
        // in every later test run in the same JVM.
        ATStandIn.noFill.clear();
    }

    @Test
    public void coldStartShowsTheSplashInItsContainerThenMain() {
        StartActivity start = Launcher.launch();
        FrameLayout container = start.findViewById(R.id.splash_container);
        // Any child in the container counts as a shown splash; the 20 s limit covers the whole
        // start-up and the load.
        assertTrue(Launcher.waitFor(() -> container.getChildCount() > 0, 20000));
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
        // StartActivity must finish itself once it has handed over to MainActivity.
        assertTrue(start.isFinishing());
    }

    @Test
    public void failedSplashStillReachesMain() {
        // checkPlacement now answers error 4001 for this placement, so the cold-start splash load
        // fails.
        ATStandIn.noFill.add("splash-1");
        StartActivity start = Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
        // When the splash fails, nothing is added to the container, yet the app still goes on to
        // MainActivity.
        assertEquals(0, ((FrameLayout) start.findViewById(R.id.splash_container)).getChildCount());
        // The failure must still be reported: at least one report with ad_type 5 and ad_status 4.
        assertTrue(Launcher.waitFor(() -> has(StubServer.reports("/pmuplogs.json"), "5", "4"), 10000));
    }

    @Test
    public void backFromBackgroundShowsAnInterstitialThenThePreloadedSplash() {
        // Served before launch, so the app reads these three ad flags with its first config.
        StubServer.setData("config.change_app_ad_config",
                "{\"full_screen_ad\":\"0\",\"table_screen_ad\":\"1\",\"start_screen_ad\":\"1\"}");
        ActivityController<StartActivity> start = launch();
        ActivityController<MainActivity> main = follow(MainActivity.class);
        assertNotNull(main);
        // StartActivity is taken down fully before MainActivity is sent to the background.
        start.pause().stop().destroy();
        assertTrue(Launcher.waitFor(() -> AdManager.getInstance().getSplashAd() != null, 5000));
        // Exactly one report with ad_type 2 and ad_status 2 after cold start; the later checks
        // count on from this total.
        assertTrue(Launcher.waitFor(() -> count(StubServer.reports("/pmuplogs.json"), "2", "2") == 1, 10000));

        main.pause().stop();
        main.restart().resume();
        // The first return raises that total to exactly 2 and starts no new activity.
        assertTrue(Launcher.waitFor(() -> count(StubServer.reports("/pmuplogs.json"), "2", "2") == 2, 5000));
        assertNull(shadowOf(Launcher.app()).getNextStartedActivity());

        main.pause().stop();
        main.restart().resume();
        // The second return starts ForegroundStartActivity instead; the local follow returns as
        // soon as it has the intent, because that splash closes after about a second.
        ActivityController<ForegroundStartActivity> hot = follow(ForegroundStartActivity.class);
        assertNotNull(hot);
        FrameLayout container = hot.get().findViewById(R.id.splash_container);
        // The splash preloaded earlier is placed at once, so the container already holds exactly
        // one child.
        assertEquals(1, container.getChildCount());
        assertTrue(Launcher.waitFor(() -> hot.get().isFinishing(), 5000));
    }

    static boolean has(List<Map<String, String>> reports, String adType, String status) {
        return count(reports, adType, status) > 0;
    }

    /**
     * Counts reports whose data field holds both "ad_type":"X" and "ad_status":"Y" as literal
     * substrings, so a space around a colon would not match; reports without data are skipped.
     * Example: data {"ad_type":"2","ad_status":"2"} counts once for ("2","2") and not at all for
     * ("2","4").
     */
    static int count(List<Map<String, String>> reports, String adType, String status) {
        int count = 0;
        for (Map<String, String> r : reports) {
            String data = r.get("data");
            if (data != null && data.contains("\"ad_type\":\"" + adType + "\"")
                    && data.contains("\"ad_status\":\"" + status + "\"")) {
                count++;
            }
        }
        return count;
    }

    /** Launcher.launch, keeping the controller. */
    private static ActivityController<StartActivity> launch() {
        StubServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so the activity is live on return.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        StartActivity start = controller.get();
        // If StartActivity asked for a permission, READ_PHONE_STATE is granted and the result is
        // delivered with request code 100, so start-up goes on without a dialog.
        if (shadowOf(start).getLastRequestedPermission() != null) {
            shadowOf(Launcher.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            start.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return controller;
    }

    /** Launcher.follow, keeping the controller and returning at once (the hot splash shows for one second). */
    private static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // A one-slot array lets the lambda hand the found intent back to this method.
        Intent[] next = new Intent[1];
        Launcher.waitFor(() -> {
            Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
            // Intents for other activities, or intents without a component, are drained and
            // dropped; the first match ends the wait.
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(Launcher.app()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        }, 20000);
        // No matching intent within 20 s gives null rather than a failure, so the caller must
        // assert on it.
        if (next[0] == null) return null;
        return Robolectric.buildActivity(type, next[0]).setup();
    }
}
