/*
 * Drives the partner-app detail screen under Robolectric, with each test first calling
 * Launcher.serve. Each test opens the apps tab through IndexFragmentTest, finds a row by its
 * visible title with AppsActivityTest.row, taps it, and waits for the started activity with
 * Launcher.follow. VIP status decides the path. A non-VIP tap shows SuperUserDialog and starts no
 * detail screen. After becomeVip, the tap opens AppDetailsActivity, whose start button leads
 * through a reward video and a PermissionTipsDialog to an HtmlActivity for the app's link. The
 * requests recorded by StubServer confirm what the app reported along the way.
 */
package com.solbeno.red.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.superuser.dialog.PermissionTipsDialog;
import app.superuser.dialog.SuperUserDialog;
import app.ui.index.AppsFragment;
import app.ui.index.IndexFragmentTest;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsActivityTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void aNonVipTapOpensTheVipDialogInsteadOfTheDetail() {
        AppsFragment page = IndexFragmentTest.openAppsTabPage();
        AppsActivityTest.row(page.getView(), "Partner App 1").findViewById(R.id.view_root_group).performClick();
        assertTrue(Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuperUserDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The dialog check above has already given the app time to react, so a short 500 ms follow
        // is enough to show that no AppDetailsActivity was started.
        assertNull(Launcher.follow(AppDetailsActivity.class, 500));
    }

    @Test
    public void aVipUnlocksAnAppWithAVideoAndOpensItsLink() {
        AppsFragment page = IndexFragmentTest.openAppsTabPage();
        // VIP is granted after the page is open and before the tap; the first test makes the same
        // tap without it and gets the VIP dialog.
        IndexFragmentTest.becomeVip();
        AppsActivityTest.row(page.getView(), "Partner App 1").findViewById(R.id.view_root_group).performClick();
        AppDetailsActivity details = Launcher.follow(AppDetailsActivity.class, 10000);
        assertNotNull(details);
        assertEquals("Partner App 1", text(details, R.id.tv_app_name));
        assertEquals("Watch a short video to open this app.", text(details, R.id.tv_tips));
        // Only the presence of the date and people texts is checked, not their values.
        assertTrue(text(details, R.id.tv_date).length() > 0 && text(details, R.id.tv_people).length() > 0);
        assertNotNull(((ImageView) details.findViewById(R.id.iv_app_icon)).getDrawable());

        details.findViewById(R.id.btn_start).performClick();
        // The start button starts a RewardActivity that Robolectric does not create by itself, so
        // watchRewardVideo builds it and tears it down once it finishes.
        watchRewardVideo();
        assertTrue(Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The last item_adv request is the report sent for this video; its userid is looked up in
        // StubServer to confirm the reporting user is VIP.
        List<Map<String, String>> reports = StubServer.requests("cartoon/item_adv");
        assertEquals("2", reports.get(reports.size() - 1).get("type"));
        assertEquals("1", StubServer.user(reports.get(reports.size() - 1).get("userid")).get("is_vip"));

        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.dialog_start).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue of started activities, so
        // the tap on dialog_start is what put it there.
        Intent html = shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        // The expected link is built from StubServer.host with an https scheme.
        assertEquals("https://" + StubServer.host() + "/h5/partner1.html", html.getStringExtra("url"));
    }

    @Test
    public void aRecommendedEntryShowsItsNameInTheDetail() {
        AppsFragment page = IndexFragmentTest.openAppsTabPage();
        IndexFragmentTest.becomeVip();
        // The recommended list is searched from the activity's recommend_apps container rather
        // than the page view.
        AppsActivityTest.row(page.getActivity().findViewById(R.id.recommend_apps), "Partner App 5")
                .findViewById(R.id.view_root_group).performClick();
        AppDetailsActivity details = Launcher.follow(AppDetailsActivity.class, 10000);
        assertEquals("Partner App 5", text(details, R.id.tv_app_name));
    }

    private static String text(AppDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Does the host's part for the reward video the app starts: creates its screen and destroys it once it closes. */
    private static void watchRewardVideo() {
        // A one-element array lets the polling lambda hand the found intent out, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(Launcher.waitFor(() -> {
            // Each poll takes one intent off the queue, so intents for other activities started
            // before the reward screen are dropped here.
            next[0] = shadowOf(Launcher.app()).getNextStartedActivity();
            return next[0] != null && RewardActivity.class.getName().equals(next[0].getComponent().getClassName());
        }, 10000));
        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class, next[0]).setup();
        // The reward screen finishes itself once its video ends; until then the app has nothing to
        // react to.
        assertTrue(Launcher.waitFor(() -> controller.get().isFinishing(), 10000));
        // Running the rest of the lifecycle lets the app see the reward screen closed, which the
        // wait for PermissionTipsDialog relies on.
        controller.pause().stop().destroy();
    }
}
