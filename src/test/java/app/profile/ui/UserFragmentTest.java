/*
 * Tests the Mine tab (UserFragment): the user's id, name, version, avatar and ad area, pull to
 * refresh, the reward row, and cache clearing. openMine launches the app, follows it to
 * MainActivity, closes the VIP dialog if it shows, switches the pager to page 3, and waits until
 * the id label has been filled in. CollectFragmentTest reuses openMine, and text and cacheText
 * read labels out of the fragment's view. Launcher.serve resets StubServer before each test.
 */
package app.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.UserManager;
import app.appinfo.Analytics;
import app.reward.RewardTaskManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;
import com.solbeno.red.reward.ui.CpaTaskActivity;
import com.solbeno.red.widget.SettingItemView;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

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
public class UserFragmentTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    /** Launch, reach the main screen, close the VIP dialog it opens, and open the Mine tab. */
    static UserFragment openMine() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        Dialog vip = ShadowDialog.getLatestDialog();
        // The dialog is closed only when it is actually showing; getLatestDialog may also return
        // an older dialog or null.
        if (vip != null && vip.isShowing()) vip.findViewById(R.id.btn_close).performClick();
        // Passing false switches pages without a smooth scroll, so the change takes effect at
        // once.
        main.mViewPager.setCurrentItem(3, false);
        UserFragment mine = null;
        // Searches mFragments instead of trusting page 3's position; when several match, the last
        // one wins.
        for (Fragment f : main.mFragments) if (f instanceof UserFragment) mine = (UserFragment) f;
        assertNotNull(mine);
        final UserFragment user = mine;
        // The id label reads just "ID:" until the user info has arrived.
        assertTrue(Launcher.waitFor(() -> !"ID:".equals(text(user, R.id.user_tv_id)), 10000));
        return user;
    }

    static String text(UserFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String cacheText(UserFragment f) {
        // The cache row shows its size in the SettingItemView's moreTitleView.
        return ((SettingItemView) f.getView().findViewById(R.id.user_tab_cache)).moreTitleView.getText().toString();
    }

    @Test
    public void mineTabShowsTheUserAndItsRows() throws Exception {
        UserFragment mine = openMine();
        String userid = UserManager.getInstance().getUserId();
        assertEquals("ID:" + userid, text(mine, R.id.user_tv_id));
        assertEquals("Guest " + userid, text(mine, R.id.user_tv_nickname));
        // The version row must show "4.40.01".
        assertEquals("4.40.01", ((SettingItemView) mine.getView().findViewById(R.id.user_tab_version)).moreTitleView.getText().toString());
        // the served avatar, circle-cropped to the view's size by Glide; the placeholder comes from a resource
        ImageView avatar = mine.getView().findViewById(R.id.user_avatar);
        assertTrue(Launcher.waitFor(() -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1, 10000));
        // The drawable's intrinsic width equals the view's width, so the image was sized to the
        // view.
        assertEquals(avatar.getWidth(), avatar.getDrawable().getIntrinsicWidth());
        // The ad container must have at least one child view.
        assertTrue(((android.view.ViewGroup) mine.getView().findViewById(R.id.user_ad_view)).getChildCount() > 0);

        // pull to refresh asks the server again, once the tab's own request is answered (a pull during it is dropped)
        assertTrue(Launcher.waitFor(() -> !mine.presenter.isLoading(), 10000));
        // The count is taken only after the tab's own request has finished, so exactly one more
        // request must follow the pull.
        int before = StubServer.requests("cartoon/get_user_info").size();
        // SwipeRefreshLayout offers no public way to fire its listener, so the field is read by
        // reflection; setRefreshing(true) first puts the spinner in the state a real pull would
        // leave it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        mine.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mine.refreshLayout)).onRefresh();
        // The spinner going off shows that the app ended the refresh.
        assertTrue(Launcher.waitFor(() -> !mine.refreshLayout.isRefreshing(), 10000));
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/get_user_info").size() == before + 1, 10000));

        // no task pending: the reward row plays a reward video (scene "9")
        mine.getView().findViewById(R.id.user_tab_super).performClick();
        // The click starts the activity through the app, so the intent is read from the queue of
        // started activities.
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("scene"));

        // the video offers a reward task: the row now opens it
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        // The reward activity finishes by itself; the test then pauses, stops and destroys it, as
        // the system would.
        assertTrue(Launcher.waitFor(() -> reward.get().isFinishing(), 10000));
        reward.pause().stop().destroy();
        assertTrue(Launcher.waitFor(() -> RewardTaskManager.getInstance().hasRewardTask(), 10000));
        // Clears the queue so the next started activity is the one from the second click.
        shadowOf(Launcher.app()).clearNextStartedActivities();
        mine.getView().findViewById(R.id.user_tab_super).performClick();
        assertEquals(CpaTaskActivity.class.getName(), shadowOf(Launcher.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheShowsTheNewSize() throws Exception {
        // The file is sized to 2 * 1024 * 1024 = 2097152 bytes with setLength, which needs no data
        // written. It is made before the tab opens, so the first size shown already includes it.
        File big = new File(Analytics.getInstance().getCachePath(), "big.bin");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(2 * 1024 * 1024);
        }
        UserFragment mine = openMine();
        assertTrue(Launcher.waitFor(() -> cacheText(mine).startsWith("2."), 10000));

        mine.getView().findViewById(R.id.user_tab_cache).performClick();
        // After the click the label must start with "0." and the file must be gone.
        assertTrue(Launcher.waitFor(() -> cacheText(mine).startsWith("0."), 10000));
        assertTrue(!big.exists());
        assertEquals("cache", ShadowToast.getTextOfLatestToast());
    }
}
