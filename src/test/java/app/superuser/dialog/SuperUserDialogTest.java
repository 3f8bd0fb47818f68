/*
 * Tests the VIP dialog that MainActivity shows after launch: watching the server's vip_config
 * number of reward videos makes the user VIP. playReward waits for a started RewardActivity, runs
 * it until it finishes by itself and then destroys it. vipReports counts the item_adv requests
 * that report a VIP video. The test clicks through one video at a time and checks the report
 * count, the remaining-videos label and that the user is not yet VIP. After the last video it
 * expects the dialog to close, VIP to hold in the app and on StubServer, a toast, and the VIP
 * badge on the apps tab.
 */
package app.superuser.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.UserManager;
import app.ui.index.IndexFragment;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperUserDialogTest {

    @Before
    public void setUp() {
        Launcher.serve();
        // Comes after Launcher.serve, whose reset clears StubServer state.
        StubServer.setRewardTasksEnabled(false);
    }

    /** Waits for the reward video the app starts, lets the ad play and close, and ends the activity as the system would. */
    static Intent playReward() {
        // The lambda cannot assign a local variable, so the found intent is kept in a one-element
        // array.
        Intent[] next = new Intent[1];
        assertTrue(Launcher.waitFor(() -> {
            Intent i = shadowOf(Launcher.app()).getNextStartedActivity();
            // Reads one queued start per poll and skips any start that is not a RewardActivity.
            if (i != null && RewardActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        }, 10000));
        ActivityController<RewardActivity> c = Robolectric.buildActivity(RewardActivity.class, next[0]).setup();
        assertTrue(Launcher.waitFor(() -> c.get().isFinishing(), 10000));
        c.pause().stop().destroy();
        return next[0];
    }

    static int vipReports() {
        int n = 0;
        for (Map<String, String> r : StubServer.requests("cartoon/item_adv")) {
            // A request counts only if both its type and its ad_type match; all item_adv requests
            // since the reset are checked.
            if ("1".equals(r.get("type")) && "4".equals(r.get("ad_type"))) n++;
        }
        return n;
    }

    @Test
    public void videosUpToTheConfigNumberMakeTheUserVip() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        assertTrue(Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuperUserDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.el_init).getVisibility());
        // The number in tv_num1 must parse as a long and be at least 1200.
        assertTrue(Long.parseLong(((TextView) dialog.findViewById(R.id.tv_num1)).getText().toString()) >= 1200);
        TextView button = dialog.findViewById(R.id.tv_deblocking);
        Map<String, Object> user = StubServer.user(UserManager.getInstance().getUserId());
        // vip_config is the number of videos the server requires and is stored as an Integer in
        // the user map.
        int config = (Integer) user.get("vip_config");
        assertEquals("0", user.get("is_vip"));

        for (int watched = 1; watched <= config; watched++) {
            // The first video is started from btn_2 and each later one from btn_deblocking. For
            // example, with config 3 the clicks are btn_2, btn_deblocking, btn_deblocking, and the
            // label reads "Watch 2 more videos" and then "Watch 1 more videos".
            dialog.findViewById(watched == 1 ? R.id.btn_2 : R.id.btn_deblocking).performClick();
            Intent reward = playReward();
            assertEquals("1", reward.getStringExtra("scene"));
            assertEquals(1, reward.getIntExtra("setScene", 0));
            // Each video must add exactly one report, so after video n the count equals n.
            int reports = watched;
            assertTrue(Launcher.waitFor(() -> vipReports() == reports, 10000));
            if (watched < config) {
                String left = "Watch " + (config - watched) + " more videos";
                assertTrue(Launcher.waitFor(() -> left.equals(button.getText().toString()), 10000));
                // one video short of the number (and every count before it) is still not VIP
                assertFalse(UserManager.getInstance().isVip());
                assertEquals("0", StubServer.user(UserManager.getInstance().getUserId()).get("is_vip"));
                assertTrue(dialog.isShowing());
            }
        }
        // After the last video the dialog must close by itself.
        assertTrue(Launcher.waitFor(() -> !dialog.isShowing(), 10000));
        assertEquals(config, vipReports());
        assertTrue(UserManager.getInstance().isVip());
        assertEquals("1", StubServer.user(UserManager.getInstance().getUserId()).get("is_vip"));
        assertEquals("VIP unlocked", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // the VIP badge of the apps tab follows
        View badge = null;
        // The badge is looked up in the IndexFragment of the main screen; if several match, the
        // last one is used.
        for (Fragment f : main.mFragments) if (f instanceof IndexFragment) badge = f.getView().findViewById(R.id.ic_user_status);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
