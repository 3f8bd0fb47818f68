/*
 * Tests the category list screen opened from a row on the apps tab, including its failure, retry
 * and pull-to-refresh paths. The first recommendList request is made to fail. The test then checks
 * that AppsActivity shows the "Tools collection" title, sent category id g1, and holds no items. A
 * tap on the loading view's root retries and fills the adapter with four apps. A refresh fired
 * through SwipeRefreshLayout's listener then sends a third request and keeps the same list. The
 * static row helper is also used by AppDetailsActivityTest to find a list row by its text.
 */
package com.solbeno.red.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.index.AppsFragment;
import app.ui.index.IndexFragmentTest;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.ui.view.AppsItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void aCategoryRowListsItsAppsWithRetryAndRefresh() throws Exception {
        AppsFragment page = IndexFragmentTest.openAppsTabPage();
        // Only the next recommendList request fails, so the retry and refresh below get normal
        // replies.
        StubServer.failNext("cartoon/recommendList", 1);
        row(page.getView(), "Tools collection").findViewById(R.id.view_root_group).performClick();
        AppsActivity apps = Launcher.follow(AppsActivity.class, 10000);
        assertNotNull(apps);
        assertTrue(Launcher.texts(apps.findViewById(R.id.title_view)).contains("Tools collection"));
        // Waiting for the presenter to stop loading as well as for the request keeps the
        // empty-list check from racing the reply.
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/recommendList").size() == 1 && !apps.presenter.isLoading(), 10000));
        assertEquals("g1", StubServer.requests("cartoon/recommendList").get(0).get("id"));
        assertTrue(apps.adapter.getData().isEmpty());

        apps.listLoadingView.findViewById(R.id.lv_root).performClick();
        List<String> group = Arrays.asList("a1", "a2", "a3", "a4");
        assertTrue(Launcher.waitFor(() -> ids(apps).equals(group), 10000));

        // mListener is private in SwipeRefreshLayout, so reflection reads it to fire onRefresh
        // directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(apps.swipeRefresh)).onRefresh();
        // Three requests means the failed first load, the retry, and this refresh.
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/recommendList").size() == 3 && !apps.presenter.isLoading(), 10000));
        // The same four ids after the refresh show that its reply replaced the list rather than
        // being appended to it (which would give eight).
        assertEquals(group, ids(apps));
    }

    private static List<String> ids(AppsActivity apps) {
        List<String> ids = new ArrayList<>();
        for (App app : apps.adapter.getData()) {
            ids.add(app.getId());
        }
        return ids;
    }

    /** The shown row (AppsItemView) whose texts hold the title. */
    static AppsItemView row(View view, String title) {
        // The search is depth-first and checks a view before its children, so the outermost
        // AppsItemView whose texts include the title is returned.
        if (view instanceof AppsItemView && Launcher.texts(view).contains(title)) {
            return (AppsItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppsItemView found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no row under view holds the title; callers then fail on the click that
        // follows.
        return null;
    }
}
