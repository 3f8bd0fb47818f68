/*
 * Robolectric tests drive the books tab of the main screen against a stub server. They check both
 * the rendered views and the query parameters the server logged. BooksHost starts the app and
 * finds the tab fragment. Each test then clicks through the UI and polls with Launcher.waitFor
 * until asynchronous loads appear in adapters or in StubServer.requests. The pages helper reduces
 * each logged category-list request to a "page:page_size:data_scene" string, so the paging order
 * can be compared as one list.
 */
package com.solbeno.red.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.books.index.IndexBooksFragment;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BooksActivity;
import com.solbeno.red.books.entity.BookCategory;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.books.view.IndexBooksView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BooksTabTest {

    @Before
    public void setUp() {
        // Called before each test so the app's requests go to the stub server whose request log
        // the assertions read.
        Launcher.serve();
    }

    @Test
    public void booksTabShowsTheBannerBookBlocksAndAdRowAndChangeBatchReplacesTheGrid() {
        IndexBooksFragment tab = BooksHost.booksTab(BooksHost.start());
        // Exactly one index-feed request is expected, so opening the tab must not fetch the feed
        // twice.
        assertEquals(1, StubServer.requests("cartoon/novelView").size());
        List<String> rows = new ArrayList<>();
        // Category "4" rows are ad slots and are recorded as "ad"; every other row is recorded by
        // its data_title, so one list checks both section order and ad placement.
        for (BookCategory category : tab.booksAdapter.getData()) {
            rows.add("4".equals(category.getItem_category()) ? "ad" : category.getData_title());
        }
        // show_index "2" of the feed ad config puts the ad row third.
        assertEquals(Arrays.asList("Fantasy", "Romance", "ad", "Sci-fi"), rows);
        assertTrue(Launcher.texts(tab.headerView).contains("The Glass Forest"));

        // find walks the view tree depth-first and returns the first IndexBooksView, which is the
        // first section, Fantasy.
        IndexBooksView fantasy = BooksHost.find(tab.getView(), IndexBooksView.class);
        RecyclerView grid = fantasy.findViewById(R.id.view_recycler_view);
        assertTrue(Launcher.texts(grid).contains("The Glass Forest"));
        fantasy.findViewById(R.id.view_btn_changed).performClick();
        // The batch change loads asynchronously, so this polls for up to 10000 ms until the new
        // title shows; the next line then proves the old title is gone, meaning the grid was
        // replaced rather than extended.
        assertTrue(Launcher.waitFor(() -> Launcher.texts(grid).contains("The Salt Road"), 10000));
        assertFalse(Launcher.texts(grid).contains("The Glass Forest"));
        // Six items matches the page_size of "6" that the batch request sends below.
        assertEquals(6, fantasy.booksAdapter.getData().size());
        Map<String, String> batch = StubServer.requests("cartoon/novelTypeList").get(0);
        // The batch request asks for data_type 1, page 2, page_size 6 and data_scene 0.
        assertEquals(Arrays.asList("1", "2", "6", "0"), Arrays.asList(batch.get("data_type"), batch.get("page"),
                batch.get("page_size"), batch.get("data_scene")));
    }

    @Test
    public void moreOpensTheCategoryFromPageOneWithLoadMoreAndPullToRefresh() throws Exception {
        IndexBooksFragment tab = BooksHost.booksTab(BooksHost.start());
        // More on the first section opens the full category list in BooksActivity.
        BooksHost.find(tab.getView(), IndexBooksView.class).findViewById(R.id.view_item_more).performClick();
        BooksActivity list = BooksHost.follow(BooksActivity.class, 10000).get();
        // The first page fills 18 rows, the page_size the request sends.
        assertTrue(Launcher.waitFor(() -> list.booksAdapter.getData().size() == 18, 10000));
        assertTrue(Launcher.texts(list.findViewById(R.id.title_view)).contains("Fantasy"));
        assertEquals("The Glass Forest", list.booksAdapter.getData().get(0).getTitle());

        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Scrolling to the last row triggers load-more; the second page adds one book, so the
        // count becomes 19.
        recycler.scrollToPosition(list.booksAdapter.getItemCount() - 1);
        assertTrue(Launcher.waitFor(() -> list.booksAdapter.getData().size() == 19, 10000));
        // Requests in order: page 1 and then page 2, both with page_size 18 and data_scene 1.
        assertEquals(Arrays.asList("1:18:1", "2:18:1"), pages());

        // The user's pull: SwipeRefreshLayout calls its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout; reading it by reflection lets the test call
        // the app's refresh listener as a pull gesture would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        // Waits for the third request and for the presenter to stop loading, so the adapter data
        // is settled before it is read.
        assertTrue(Launcher.waitFor(() -> pages().size() >= 3 && !list.presenter.isLoading(), 10000));
        assertEquals("1:18:1", pages().get(2));
        List<String> ids = new ArrayList<>();
        for (BookInfo book : list.booksAdapter.getData()) {
            ids.add(book.getId());
        }
        assertEquals("n1", ids.get(0));
        // After the refresh the list starts at "n1" and holds no repeated id, so the reloaded
        // first page did not pile up on top of the old pages.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    /**
     * Builds "page:page_size:data_scene" strings, e.g. "2:18:1", from every logged novelTypeList
     * request in the order they were sent.
     */
    private static List<String> pages() {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : StubServer.requests("cartoon/novelTypeList")) {
            pages.add(request.get("page") + ":" + request.get("page_size") + ":" + request.get("data_scene"));
        }
        return pages;
    }
}
