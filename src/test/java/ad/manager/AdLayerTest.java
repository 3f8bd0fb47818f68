/*
 * Robolectric tests for ad display and reporting, each starting with Launcher.serve. Most follow
 * the real launch path: start the app, take the intent for MainActivity and build it, then poll
 * with Launcher.waitFor until the expected dialog or report appears. Reports are read back from
 * the requests StubServer recorded for /pmuplogs.json and matched by ad_type and ad_status. The
 * last test calls AdConfigManager.pickWeighted directly with hand-made PostConfig lists.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import app.appinfo.UriRouter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.main.ui.activity.StartActivity;
import com.solbeno.red.mode.data.PostConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The interstitial after login, the ad event reports, and the weighted pick among ad codes. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void interstitialShowsOnTheForegroundActivityAfterLogin() {
        Launcher.launch();
        MainActivity main = followMain();
        assertTrue(Launcher.waitFor(() -> main.insertDialogShown, 10000));
        assertTrue(Launcher.waitFor(() -> event("2", "2") != null, 10000));
        assertSame(main, Launcher.app().getTempActivity());
        String code = event("2", "2").get("ad_code").getAsString();
        // Either of the two codes is accepted, since the pick between them is weighted and random.
        assertTrue(code, code.equals("insert-1") || code.equals("insert-2"));
        assertTrue(Launcher.waitFor(() -> !InterstitialScheduler.getInstance().isShowing(), 5000));
    }

    @Test
    public void vipDialogCancelsThePendingInterstitial() {
        Launcher.launch();
        MainActivity main = followMain();
        assertTrue(Launcher.waitFor(() -> main.insertDialogShown, 10000));

        // A navigation link whose JSON content sets show_dialog. The router only starts an
        // activity, so the recorded intent is handed to the running MainActivity by hand.
        UriRouter.openUri("lsbooks://navigation?type=1&content=%7B%22show_dialog%22%3A%221%22%7D");
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        main.onNewIntent(intent);
        // Advances the main looper by 3 s so that delayed posts, including a pending interstitial,
        // get their chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Launcher.app().isVipShow());
        // assertFalse on waitFor means no ad_type 2, ad_status 1 report may arrive within 1.5 s
        // once the VIP dialog is up.
        assertFalse(Launcher.waitFor(() -> event("2", "1") != null, 1500));
    }

    @Test
    public void noInterstitialWhileARewardVideoIsOn() {
        // RewardLauncher is a singleton, so the finally block resets the flag; otherwise later
        // tests would run with a reward video still marked active.
        RewardLauncher.getInstance().setActive(true);
        try {
            Launcher.launch();
            MainActivity main = followMain();
            assertTrue(Launcher.waitFor(() -> main.insertDialogShown, 10000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(Launcher.waitFor(() -> event("2", "1") != null, 1500));
        } finally {
            RewardLauncher.getInstance().setActive(false);
        }
    }

    @Test
    public void adRequestShowAndClickReachPmuplogs() {
        StartActivity start = Launcher.launch();
        FrameLayout container = start.findViewById(R.id.splash_container);
        // Waits up to 20 s for the splash ad view to be added before clicking it.
        assertTrue(Launcher.waitFor(() -> container.getChildCount() > 0, 20000));
        container.getChildAt(0).performClick();
        // Splash reports must arrive for statuses 1, 2 and 3. The status 2 report carries the ad
        // code and the package name, and the status 3 report carries the first user id StubServer
        // recorded.
        assertTrue(Launcher.waitFor(() -> event("5", "1") != null && event("5", "2") != null
                && event("5", "3") != null, 10000));
        JsonObject shown = event("5", "2");
        assertEquals("splash-1", shown.get("ad_code").getAsString());
        assertEquals(Launcher.app().getPackageName(), shown.get("package_name").getAsString());
        assertEquals(StubServer.userIds().get(0), event("5", "3").get("userid").getAsString());
    }

    @Test
    public void weightedPickFollowsProb() {
        AdConfigManager manager = AdConfigManager.getInstance();
        List<PostConfig> list = Arrays.asList(config("a", "0"), config("b", "1"));
        for (int i = 0; i < 50; i++) {
            // With prob 0 and 1, b must win every one of the 50 draws.
            assertEquals("b", manager.pickWeighted(list).getAd_code());
        }
        list = Arrays.asList(config("a", "0.5"), config("b", "0.5"));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            seen.add(manager.pickWeighted(list).getAd_code());
        }
        // If the pick is random by weight, 200 equal-weight draws miss one code only with chance 2
        // × 0.5^200, so both codes are expected.
        assertTrue(seen.contains("a") && seen.contains("b"));
        // When neither entry has a prob, the first entry, a, is expected.
        assertEquals("a", manager.pickWeighted(Arrays.asList(config("a", null), config("b", null))).getAd_code());
    }

    /** Launcher.follow for MainActivity, returning as soon as it is created (the interstitial comes 2 s after login). */
    private static MainActivity followMain() {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        Launcher.waitFor(() -> {
            Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
            // Skips started intents that have no component or that target another class.
            while (intent != null && (intent.getComponent() == null
                    || !MainActivity.class.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(Launcher.app()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        }, 20000);
        assertNotNull(next[0]);
        // setup runs create, start and resume, so the activity is live when it is returned.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private static PostConfig config(String code, String prob) {
        PostConfig c = new PostConfig();
        c.setAd_code(code);
        c.setProb(prob);
        return c;
    }

    /** The first AdEvent of this ad type and status that the server received, or null. */
    private static JsonObject event(String adType, String status) {
        // Reports are scanned in recorded order, and each one's data field is itself a JSON string
        // that is parsed here.
        for (Map<String, String> r : StubServer.reports("/pmuplogs.json")) {
            JsonObject o = JsonParser.parseString(r.get("data")).getAsJsonObject();
            if (adType.equals(o.get("ad_type").getAsString()) && status.equals(o.get("ad_status").getAsString())) {
                return o;
            }
        }
        return null;
    }
}
