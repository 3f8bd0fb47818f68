/*
 * Tests the apps tab: the user header, the recommended-apps strip, paging through apps, pull to
 * refresh, an error on the next batch, and the VIP badge. openAppsTabPage launches the app and
 * polls the fragment tree until the visible AppsFragment inside IndexFragment has its footer.
 * openAppsTab also keeps the activity in main, which the tests use. The helpers read app ids from
 * the adapter, fire the refresh listener, and report VIP videos through UserManager until the
 * server makes the user VIP.
 */
package app.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.UserManager;
import app.appinfo.Analytics;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * Set by openAppsTab and read by the tests and their lambdas.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void appsTabShowsTheUserTheRecommendedAppsAndPagesOfApps() throws Exception {
        AppsFragment page = openAppsTab();
        // The root view of the recommended strip is the whole window, so the header's views can be
        // found from it.
        View index = main.findViewById(R.id.recommend_apps).getRootView();
        assertEquals(UserManager.getInstance().getNickname(), ((TextView) index.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(((TextView) index.findViewById(R.id.tv_nickname)).getText().length() > 0);
        assertNotNull(((ImageView) index.findViewById(R.id.ic_avatar)).getDrawable());
        assertEquals(View.GONE, index.findViewById(R.id.ic_user_status).getVisibility());
        // Waits until the recommended list has laid out more than one child.
        assertTrue(Launcher.waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.top_recycler_view)).getChildCount() > 1, 10000));
        // Launcher.texts walks the views depth first and skips hidden views and empty texts, so
        // this is the on-screen order.
        assertEquals(Arrays.asList("Tools collection", "A group of partner apps.", "Partner App 1",
                "Partner app 1: placeholder description.", "Partner App 5", "Partner app 5: placeholder description.",
                "Partner App 10", "Partner app 10: placeholder description."),
                Launcher.texts(main.findViewById(R.id.top_recycler_view)));

        List<String> first = ids(page);
        // The first page holds 6 apps.
        assertEquals(6, first.size());
        List<String> rows = Launcher.texts(page.getView());
        // The text just before "This app." must be this app's own label; if "This app." is
        // missing, indexOf gives -1 and get(-2) throws.
        assertEquals(main.getApplicationInfo().loadLabel(main.getPackageManager()).toString(),
                rows.get(rows.indexOf("This app.") - 1));
        // The first softList request asks for type 1, page 1.
        Map<String, String> request = StubServer.requests("cartoon/softList").get(0);
        assertEquals("1", request.get("type"));
        assertEquals("1", request.get("page"));

        // A footer click loads the next batch as page 2, which replaces the list with different
        // ids.
        page.footerView.performClick();
        assertTrue(Launcher.waitFor(() -> !ids(page).isEmpty() && !ids(page).equals(first), 10000));
        assertEquals("2", StubServer.requests("cartoon/softList").get(1).get("page"));

        // Pull to refresh goes back to page 1, so the first list returns and the third request
        // asks for page 1.
        pull(page.refreshLayout);
        assertTrue(Launcher.waitFor(() -> ids(page).equals(first), 10000));
        assertEquals("1", StubServer.requests("cartoon/softList").get(2).get("page"));

        becomeVip();
        // The badge updates only after Analytics notifies its observers with "a".
        Analytics.getInstance().notifyObservers("a");
        assertTrue(Launcher.waitFor(() -> index.findViewById(R.id.ic_user_status).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void anEmptyRecommendationHidesTheStrip() {
        // Set before launch, so the first recommendation request already receives the empty array.
        StubServer.setData("recommend_apps", "[]");
        openAppsTab();
        assertTrue(Launcher.waitFor(() -> main.findViewById(R.id.recommend_apps).findViewById(R.id.view_root).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void anErrorOnChangeBatchStepsThePageBack() {
        AppsFragment page = openAppsTab();
        List<String> first = ids(page);
        // Only the next softList request fails; after it the page number stays at 1 and the list
        // is unchanged.
        StubServer.failNext("cartoon/softList", 1);
        page.footerView.performClick();
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/softList").size() == 2 && !page.presenter.isLoading(), 10000));
        assertEquals(1, page.sourceId);
        assertEquals(first, ids(page));

        page.footerView.performClick();
        assertTrue(Launcher.waitFor(() -> !ids(page).equals(first), 10000));
        // The page that failed is asked for again: the third request asks for page 2.
        assertEquals("2", StubServer.requests("cartoon/softList").get(2).get("page"));
    }

    /** Starts the app, reaches the main screen (the Apps tab first) and waits for the first page's list. */
    private AppsFragment openAppsTab() {
        AppsFragment page = openAppsTabPage();
        main = (MainActivity) page.getActivity();
        return page;
    }

    /** Starts the app and returns the Apps tab's first page once its list is shown (for the area's other tests too). */
    public static AppsFragment openAppsTabPage() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        AppsFragment[] page = new AppsFragment[1];
        assertTrue(Launcher.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof IndexFragment && f.getView() != null) {
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        // getUserVisibleHint picks the page the tab is showing out of the
                        // IndexFragment's child pages.
                        if (child instanceof AppsFragment && child.getUserVisibleHint()) {
                            page[0] = (AppsFragment) child;
                        }
                    }
                }
            }
            // A non-null footerView means the page's list view has been built.
            return page[0] != null && page[0].footerView != null;
        }, 20000));
        return page[0];
    }

    /**
     * Lists are compared by app id, so equal lists mean the same apps in the same order.
     */
    private static List<String> ids(AppsFragment page) {
        List<String> ids = new ArrayList<>();
        for (App app : page.adapter.getData()) {
            ids.add(app.getId());
        }
        return ids;
    }

    /** Pulls the list down: runs the listener the app gave the SwipeRefreshLayout. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Reports VIP videos as the app's VIP dialog does, up to the server's number, then refreshes the user. */
    public static void becomeVip() {
        // Reports are sent one by one, and each waits until the server's vip_videos count reaches
        // its number, so a report never overlaps the one before it.
        String userid = UserManager.getInstance().getUserId();
        // Read as a Number, so either an Integer or a Long stored by StubServer works.
        int needed = ((Number) StubServer.user(userid).get("vip_config")).intValue();
        for (int i = 0; i < needed; i++) {
            UserManager.getInstance().reportDefaultAd(null);
            int sent = i + 1;
            assertTrue(Launcher.waitFor(() -> ((Number) StubServer.user(userid).get("vip_videos")).intValue() >= sent, 5000));
        }
        // isVip changes only after the user info is fetched again.
        UserManager.getInstance().refreshUserInfo(null);
        assertTrue(Launcher.waitFor(() -> UserManager.getInstance().isVip(), 5000));
    }
}
