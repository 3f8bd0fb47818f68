/*
 * Checks the reward task flow. Two reward videos bring the reward task of type "2", and its screen
 * shows the expected texts. A mode video then leads to the status screen, where the reward is
 * claimed once and result 101 is sent back. statusRules opens RewardTaskStatusActivity directly
 * with a title and drives two cases through RewardTaskManager. The first is a task set by code 28;
 * the second is an installed package used long enough. Claims are read back as guide_ad requests
 * and as uv.json reports of type "13".
 */
package com.solbeno.red.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import ad.manager.RewardLauncherTest;
import app.reward.RewardTaskManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardTaskActivityTest {

    @Before
    public void setUp() {
        Launcher.serve();
        // RewardTaskManager is a singleton, so a task left over from another test is cleared
        // before launch.
        RewardTaskManager.getInstance().reset();
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
    }

    private static int count(String uvType) {
        // Example: uv types ["13", "14", "13"] give 2 for "13".
        return Collections.frequency(TaskHost.uvTypes(), uvType);
    }

    private static ActivityController<RewardTaskStatusActivity> openStatus(String title) {
        // Builds the status screen with only a title extra, without going through the task screen.
        Intent intent = new Intent(Launcher.app(), RewardTaskStatusActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(RewardTaskStatusActivity.class, intent).setup();
    }

    @Test
    public void modeVideoThenStepsDoneClaimsOnceAndReturns101() {
        // Two reward videos: the first offers the CPA task, the second the reward task (type "2").
        for (int i = 0; i < 2; i++) {
            RewardLauncher.getInstance().startRewardDefault("9", null).subscribe();
            Launcher.playReward();
        }
        // Waits until the pending task has become one of type "2".
        assertTrue(Launcher.waitFor(() -> "2".equals(RewardTaskManager.getInstance().getRewardTask().getType()), 10000));
        RewardTaskManager.getInstance().openTaskActivity();
        ActivityController<RewardTaskActivity> task = RewardLauncherTest.follow(RewardTaskActivity.class, 10000);
        assertEquals("Watch and play", ((TextView) task.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Full模式", ((TextView) task.get().findViewById(R.id.btn_perview2)).getText().toString());
        assertEquals("Four", ((TextView) task.get().findViewById(R.id.tv_sub_tab4)).getText().toString());

        // The Full mode button starts the mode video, which playReward then plays through.
        task.get().findViewById(R.id.btn_perview2).performClick();
        Launcher.playReward();
        ActivityController<RewardTaskStatusActivity> status = RewardLauncherTest.follow(RewardTaskStatusActivity.class, 10000);
        assertNotNull(status);
        // The video was shown and nothing was downloaded: the steps are done and the reward is claimed once.
        assertTrue(Launcher.waitFor(() -> StubServer.requests("user/guide_ad").size() == 3 && count("13") == 1, 10000));
        TextView button = status.get().findViewById(R.id.btn_permission);
        assertEquals(String.format(RewardTaskStatusActivity.FINISH, "Full"), button.getText().toString());
        // A pause and resume on a finished status must not claim again.
        status.pause().resume();
        button.performClick();
        assertTrue(status.get().isFinishing());
        // A claimed status closes the screen with result code 101 and status "1" in its intent.
        assertEquals(101, shadowOf(status.get()).getResultCode());
        Intent result = shadowOf(status.get()).getResultIntent();
        assertEquals("1", result.getStringExtra("status"));
        // After the pause, both totals are unchanged, so neither the resume nor the click claimed
        // a second time.
        Launcher.waitFor(() -> false, 500);
        assertEquals(3, StubServer.requests("user/guide_ad").size());
        assertEquals(1, count("13"));

        // Delivers that result to the task screen as if the status screen had returned, which must
        // finish it.
        shadowOf(task.get()).receiveResult(status.getIntent(), 101, result);
        assertTrue(task.get().isFinishing());
    }

    @Test
    public void statusRules() {
        // The ad was clicked but its APK is not in the SDK's download folder: step 1 sends the user back to step 0.
        RewardTaskManager.getInstance().setTaskByCode(28);
        // Code 28 sets the task directly, so the status screen opens on step 1 without any video
        // played in this test.
        ActivityController<RewardTaskStatusActivity> status = openStatus("Quick");
        TextView step1 = status.get().findViewById(R.id.status_1);
        assertEquals(AdDataStore.getInstance().getStrings().getTask_success(), step1.getText().toString());
        status.get().findViewById(R.id.btn_permission).performClick();
        Intent video = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), video.getComponent().getClassName());
        // The button starts RewardActivity again with scene "10".
        assertEquals("10", video.getStringExtra("scene"));
        // The first status screen is taken down before the manager is reset.
        status.pause().stop().destroy();

        // An installed app used long enough: done.
        RewardTaskManager.getInstance().reset();
        Launcher.install("com.example.partner2");
        // Waiting until the manager records the installed package as its cache key keeps the next
        // screen from opening before the install has been seen.
        assertTrue(Launcher.waitFor(() -> "com.example.partner2".equals(RewardTaskManager.getInstance().getCacheKey()), 5000));
        status = openStatus("Quick");
        status.get().findViewById(R.id.btn_permission).performClick();
        assertEquals("com.example.partner2", TaskHost.nextStarted(Intent.ACTION_MAIN).getComponent().getPackageName());
        // Opening the app alone claims nothing.
        assertEquals(0, count("13"));
        // 16 s is recorded as the time the app spent in the background; the resume then checks it
        // and claims.
        Launcher.app().backTimeSecond = 16;
        status.pause().resume();
        // Exactly one type "13" report and this test's only guide_ad request.
        assertTrue(Launcher.waitFor(() -> count("13") == 1 && StubServer.requests("user/guide_ad").size() == 1, 10000));
        // The button then shows the finish text built from the screen's title.
        assertEquals(String.format(RewardTaskStatusActivity.FINISH, "Quick"),
                ((TextView) status.get().findViewById(R.id.btn_permission)).getText().toString());
    }
}
