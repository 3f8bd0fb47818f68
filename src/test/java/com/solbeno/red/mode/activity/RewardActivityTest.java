package com.solbeno.red.mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.reward.RewardTaskManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.google.gson.JsonParser;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.entity.MainTab;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.reward.ui.CpaTaskActivity;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.manager.AdManager;
import stubserver.StubServer;

/** A reward video from the "Mine" tab: the callbacks RewardActivity expects and the reward-task state they feed. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Before
    public void setUp() {
        Launcher.serve();
        RewardTaskManager.getInstance().reset();
        RewardTaskManager.getInstance().setRewardTask(null);
        ATStandIn.networkFirmId = 28;
    }

    @After
    public void tearDown() {
        ATStandIn.networkFirmId = 0;
    }

    @Test
    public void watchedVideoFeedsTheRewardTaskAndTheNextTapOpensIt() throws Exception {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        View superRow = openMineTab(main).findViewById(R.id.user_tab_super);
        superRow.performClick();
        RewardActivity reward = Launcher.follow(RewardActivity.class, 5000);
        assertNotNull(reward);

        // The video plays (the SDK's play start): task files of the network are read, the task counts as shown.
        assertTrue(RewardTaskManager.getInstance().isTaskShown());
        assertNotNull(RewardTaskManager.getInstance().getKsadFiles());
        // The user taps the video (the SDK's click callback): the task type follows the network.
        AdManager.getInstance().rewardAdListener.onRewardedVideoAdPlayClicked(new ATAdInfo(28));
        assertEquals("5", RewardTaskManager.getInstance().getTaskType());
        // The network's first download since the video started is the task's file.
        File apk = new File(RewardTaskManager.ksadExternalDir, "task.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        assertEquals(apk, RewardTaskManager.getInstance().findTaskFile("5"));
        apk.delete();

        // Reward, then close: onAdLoaded is the final success, the reward task is fetched, the screen closes.
        assertTrue(Launcher.waitFor(reward::isFinishing, 5000));
        assertTrue(Launcher.waitFor(() -> RewardTaskManager.getInstance().hasRewardTask(), 10000));
        assertEquals(1, StubServer.requests("user/guide_ad").size());

        superRow.performClick();
        assertNotNull(Launcher.follow(CpaTaskActivity.class, 5000));
        assertTrue(Launcher.waitFor(() -> uvType("14"), 10000));
    }

    private static boolean uvType(String type) {
        for (Map<String, String> r : StubServer.reports("/uv.json")) {
            if (type.equals(JsonParser.parseString(r.get("data")).getAsJsonObject().get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static View openMineTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if ("4".equals(((MainTab) tab.getTag()).getTarget_id())) {
                tab.performClick();
            }
        }
        Launcher.waitFor(() -> false, 300);
        return main.findViewById(R.id.main_view_pager);
    }
}
