/*
 * Robolectric tests for RewardLauncher.startRewardWithScene. Each test starts the app and waits
 * for MainActivity, then subscribes, builds the RewardActivity that the call starts, and checks
 * what the subscription received. One test lets the ad run to the end and expects an ad code plus
 * a reward task from user/guide_ad. The other empties the reward codes and expects completion with
 * no value and no guide_ad request.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.reward.RewardTaskManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;
import com.solbeno.red.mode.data.PostConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardLauncherTest {

    /**
     * Filled from the subscriber's lambdas. JUnit makes a fresh instance for each test, so both
     * start empty.
     */
    private final PostConfig[] result = new PostConfig[1];
    private final boolean[] completed = new boolean[1];

    @Before
    public void setUp() {
        Launcher.serve();
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
    }

    /** Like Launcher.follow, but keeps the controller so that the test can destroy the activity once it finished. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> type, long maxMillis) {
        Intent[] next = new Intent[1];
        Launcher.waitFor(() -> {
            Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(Launcher.app()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        }, maxMillis);
        // setup runs create, start and resume; null means no matching intent appeared within
        // maxMillis.
        return next[0] == null ? null : Robolectric.buildActivity(type, next[0]).setup();
    }

    private ActivityController<RewardActivity> watch(String scene, int style) {
        RewardLauncher.getInstance().startRewardWithScene(scene, style, null)
                .subscribe(config -> result[0] = config, e -> { }, () -> completed[0] = true);
        ActivityController<RewardActivity> controller = follow(RewardActivity.class, 10000);
        assertNotNull(controller);
        return controller;
    }

    @Test
    public void watchedVideoGivesTheAdCodeAndThePendingTask() {
        ActivityController<RewardActivity> controller = watch("6", RewardActivity.WINDOW_STYLE_APP);
        // With the app window style, this toast text is expected first, and then the activity must
        // finish on its own.
        assertTrue(Launcher.waitFor(() -> "Watch to the end to open the app.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Launcher.waitFor(() -> controller.get().isFinishing(), 10000));
        assertTrue(Launcher.texts(controller.get().findViewById(R.id.lo_view))
                .contains(AdDataStore.getInstance().getStrings().getAd_unknown_success()));
        controller.pause().stop().destroy();

        assertTrue(completed[0]);
        assertEquals("reward-1", result[0].getAd_code());
        assertEquals("4", result[0].getAd_type());
        assertTrue(Launcher.waitFor(() -> RewardTaskManager.getInstance().hasRewardTask(), 10000));
        assertEquals(1, StubServer.requests("user/guide_ad").size());
        // Exactly one guide_ad request with num 1 must have been sent, and the task it yields
        // names com.example.partner1.
        assertEquals("1", StubServer.requests("user/guide_ad").get(0).get("num"));
        assertEquals("com.example.partner1", RewardTaskManager.getInstance().getRewardTask().getPackage_name());
    }

    @Test
    public void noAdShownGivesNull() {
        List<PostConfig> codes = AdConfigManager.getInstance().loadAdvConfig().getAd_reward();
        // Keeps the original list so it can be put back, because the config object is shared with
        // later tests.
        AdConfigManager.getInstance().loadAdvConfig().setAd_reward(new ArrayList<PostConfig>());
        ActivityController<RewardActivity> controller = watch("9", 0);
        View close = controller.get().findViewById(R.id.tv_close);
        assertTrue(Launcher.waitFor(() -> close.getVisibility() == View.VISIBLE, 5000));
        // Restored before the close click, so code run by that click already sees the original
        // list.
        AdConfigManager.getInstance().loadAdvConfig().setAd_reward(codes);
        close.performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        assertTrue(completed[0]);
        // No value was ever emitted: result is still null, and no guide_ad request was made.
        assertNull(result[0]);
        assertEquals(0, StubServer.requests("user/guide_ad").size());
    }
}
