/*
 * Tests the followed-cartoons grid that the Mine tab opens. openFollows reuses
 * UserFragmentTest.openMine, clicks the follows button, waits for CollectFragment to be attached
 * as a child fragment, and then waits for its first list load. One test checks the empty state
 * against an empty follow list. The other follows a cartoon on its details screen, then expects
 * the already open grid to show it and a click on it to start the details screen again with the
 * cartoon's extras. Launcher.serve in setUp resets StubServer, so every test starts with no
 * follows.
 */
package app.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    /** The Mine tab's follows button shows the followed-cartoons grid. */
    static CollectFragment openFollows() {
        // Launches the app and returns the Mine tab once the user info is shown.
        UserFragment mine = UserFragmentTest.openMine();
        mine.getView().findViewById(R.id.user_btn_withdraw).performClick();
        // The child fragment is added asynchronously, so the looper must run before
        // findFragmentById can return it.
        assertTrue(Launcher.waitFor(() -> mine.getChildFragmentManager().findFragmentById(R.id.user_collect_container) != null, 5000));
        CollectFragment follows = (CollectFragment) mine.getChildFragmentManager().findFragmentById(R.id.user_collect_container);
        // Both conditions are needed: isLoading is already false before the load begins, and the
        // recorded follow_list request shows that a load went out and ended.
        assertTrue(Launcher.waitFor(() -> !follows.presenter.isLoading() && StubServer.requests("cartoon/cartoon_follow_list").size() > 0, 10000));
        return follows;
    }

    @Test
    public void anEmptyFollowListShowsTheEmptyState() {
        CollectFragment follows = openFollows();
        // The status text is compared as the literal string the view shows, and the adapter must
        // hold no items.
        assertTrue(Launcher.waitFor(() -> follows.listLoadingView.getVisibility() == View.VISIBLE, 10000));
        assertEquals("book_follow_empty", ((TextView) follows.listLoadingView.findViewById(R.id.view_tv_status)).getText().toString());
        assertEquals(0, follows.collectAdapter.getData().size());
    }

    @Test
    public void aFollowedCartoonShowsInTheGridAndOpensItsDetails() {
        CollectFragment follows = openFollows();

        // follow a cartoon on its details screen
        Intent open = new Intent(Launcher.app(), CartoonDetailsActivity.class).putExtra("id", "c1");
        // The activity is built directly from an intent that carries the id extra, because no
        // click in the app starts it here.
        CartoonDetailsActivity details = Robolectric.buildActivity(CartoonDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.btn_follow).performClick();
        // StubServer keeps the user record as a map of Objects, so followed_cartoons is cast to a
        // List; the wait ends once the server has stored the follow.
        assertTrue(Launcher.waitFor(() -> !((List<?>) StubServer.user(UserManager.getInstance().getUserId()).get("followed_cartoons")).isEmpty(), 10000));

        // The test never reloads the grid, so the follow must reach the CollectFragment that is
        // already open.
        RecyclerView grid = follows.getView().findViewById(R.id.collect_recycler_view);
        // Waits until position 0 has a holder that contains a title view, not just any holder.
        assertTrue(Launcher.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_book_title) != null, 10000));
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sky Harbor", ((TextView) item.findViewById(R.id.item_book_title)).getText().toString());
        assertEquals(View.GONE, follows.listLoadingView.getVisibility());

        // Drops activity starts that are still queued from launch and the details screen, so the
        // next start read is the one from this click.
        shadowOf(Launcher.app()).clearNextStartedActivities();
        item.performClick();
        Intent next = shadowOf(Launcher.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CartoonDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
        // Only checks that the cover extra contains the cartoon's cover name, not the full URL.
        assertTrue(next.getStringExtra("cover").contains("c1-cover"));
    }
}
