/*
 * Covers the novel details screen: opening it from the Novels tab grid or through UriRouter,
 * following and unfollowing, and opening free, video-locked and VIP-only chapters. BooksHost
 * supplies the app start, the VIP upgrade and the following of started activities. StubServer
 * supplies book n1 with four chapters and records each request, which the tests read back to check
 * ids and types. Chapter rows are used by position: row 0 opens directly, row 2 needs a reward
 * video, and row 3 shows the VIP dialog to a non-VIP user. The first test ends by checking that
 * destroying the details screen removes exactly one Analytics observer.
 */
package com.solbeno.red.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.appinfo.Analytics;
import app.appinfo.UriRouter;
import app.books.index.IndexBooksFragment;
import app.superuser.dialog.SuperUserDialog;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.activity.BookTextActivity;
import com.solbeno.red.books.view.IndexBooksView;
import com.solbeno.red.mode.activity.RewardActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void vipTapOpensDetailsNonVipTapTheVipDialogFollowTogglesBackAndAChapterOpens() {
        IndexBooksFragment tab = BooksHost.booksTab(BooksHost.start());
        RecyclerView grid = BooksHost.find(tab.getView(), IndexBooksView.class).findViewById(R.id.view_recycler_view);
        // The user is not VIP yet, so the same grid cell tapped again after becomeVip shows the
        // two outcomes side by side.
        grid.getChildAt(0).performClick();
        assertTrue(Launcher.showing() instanceof SuperUserDialog);
        assertNull(BooksHost.nextStarted(BookDetailsActivity.class));
        // Dismissing the dialog keeps Launcher.showing from returning it in later checks.
        BooksHost.closeDialog();

        BooksHost.becomeVip();
        grid.getChildAt(0).performClick();
        ActivityController<BookDetailsActivity> opened = BooksHost.follow(BookDetailsActivity.class, 10000);
        BookDetailsActivity details = opened.get();
        // chaptersAdapter is only set once the details have loaded, so it serves as the readiness
        // signal.
        assertTrue(Launcher.waitFor(() -> details.chaptersAdapter != null, 10000));
        assertEquals("n1", StubServer.requests("cartoon/detail").get(0).get("novel_id"));
        assertEquals("The Glass Forest", ((TextView) details.findViewById(R.id.details_tv_title)).getText().toString());
        assertEquals(4, details.chaptersAdapter.getData().size());

        details.findViewById(R.id.book_btn_collect).performClick();
        // followStatus flips to "1" only after the server has answered, so the toast and server
        // state are checked after this wait.
        assertTrue(Launcher.waitFor(() -> "1".equals(details.followStatus), 10000));
        assertEquals("book_follow", ShadowToast.getTextOfLatestToast());
        // followed reads the followed_novels list of the first user StubServer knows.
        assertEquals(Collections.singletonList("n1"), followed());
        details.findViewById(R.id.book_btn_collect).performClick();
        assertTrue(Launcher.waitFor(() -> "0".equals(details.followStatus), 10000));
        assertEquals(Collections.emptyList(), followed());

        // Chapter row 0 opens the reader with no video or VIP check.
        chapters(details).getChildAt(0).performClick();
        BookTextActivity reader = BooksHost.follow(BookTextActivity.class, 10000).get();
        assertEquals("Chapter 1", ((TextView) reader.findViewById(R.id.book_text_title)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.book_text_content)).getText().toString()
                .startsWith("The Glass Forest, chapter 1."));

        // Closing the details screen drops it from the app's notices.
        int observers = Analytics.observable.countObservers();
        // Running pause, stop and destroy in order takes the screen through its whole teardown,
        // where it must unregister from Analytics.observable.
        opened.pause().stop().destroy();
        assertEquals(observers - 1, Analytics.observable.countObservers());
    }

    @Test
    public void lockedChapterPlaysAVideoThenUnlocksAndOpens() {
        BooksHost.start();
        BooksHost.becomeVip();
        BookDetailsActivity details = openDetails("n1");
        // The third chapter row is the one that needs a video; the wait confirms the app asked
        // next_chapter before the video is played.
        chapters(details).getChildAt(2).performClick();
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/next_chapter").size() == 1, 10000));
        Launcher.playReward();
        BookTextActivity reader = BooksHost.follow(BookTextActivity.class, 10000).get();
        Map<String, String> unlock = StubServer.requests("cartoon/chapter_adv").get(0);
        // The unlock report names book n1, chapter n1-3, type "2" and ad_type "4".
        assertEquals(Arrays.asList("n1", "n1-3", "2", "4"), Arrays.asList(unlock.get("book_id"),
                unlock.get("chapter_id"), unlock.get("type"), unlock.get("ad_type")));
        assertEquals("Chapter 3", ((TextView) reader.findViewById(R.id.book_text_title)).getText().toString());
        // The second next_chapter request is the one sent after the unlock.
        assertEquals(2, StubServer.requests("cartoon/next_chapter").size());
    }

    @Test
    public void vipChapterForANonVipUserOpensTheVipDialog() {
        BooksHost.start();
        BookDetailsActivity details = openDetails("n1");
        // A non-VIP user gets a dialog as soon as details open; it is kept so a later check can
        // prove a new dialog was shown.
        Dialog first = Launcher.showing();
        BooksHost.closeDialog();
        chapters(details).getChildAt(3).performClick();
        assertTrue(Launcher.waitFor(() -> Launcher.showing() instanceof SuperUserDialog, 10000));
        assertTrue(Launcher.showing() != first);
        assertEquals("n1-4", StubServer.requests("cartoon/next_chapter").get(0).get("chapter_id"));
        // Neither a reader nor a reward video was started for the VIP-only chapter.
        assertNull(BooksHost.nextStarted(BookTextActivity.class));
        assertNull(BooksHost.nextStarted(RewardActivity.class));
    }

    /** Opens a book's details through the app's link route ("6"), as the recommendation's jump_url does. */
    private static BookDetailsActivity openDetails(String id) {
        // The id is placed inside the link's url-encoded content parameter.
        UriRouter.openUri("lsbooks://jump?type=6&content=%7B%22id%22%3A%22" + id + "%22%7D");
        BookDetailsActivity details = BooksHost.follow(BookDetailsActivity.class, 10000).get();
        assertTrue(Launcher.waitFor(() -> details.chaptersAdapter != null, 10000));
        // A condition that is never true makes waitFor a plain 300 ms pause for pending work; its
        // result is ignored.
        Launcher.waitFor(() -> false, 300);
        assertNotNull(details);
        return details;
    }

    private static RecyclerView chapters(BookDetailsActivity details) {
        return details.findViewById(R.id.details_chapters_content);
    }

    @SuppressWarnings("unchecked")
    private static List<String> followed() {
        // The cast is unchecked because StubServer.user returns its fields untyped.
        return (List<String>) StubServer.user(StubServer.userIds().get(0)).get("followed_novels");
    }
}
