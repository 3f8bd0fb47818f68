/*
 * Robolectric tests walk the cartoon tab and the screens it leads to against a stub server. They
 * cover the section grid and batch change, the paged category list, details, reading and unlocking
 * chapters, and the partner-app download. Each test launches the app through Launcher, opens the
 * third tab and clicks views. It then waits for asynchronous results and checks both the screens
 * and the parameters StubServer logged per endpoint. makeVip drives the user to VIP through the
 * server, and vipDetails chains tab, VIP and the first grid item into an open details screen. The
 * other helpers find views by type, click bound RecyclerView rows and drain started intents.
 */
package com.solbeno.red.cartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.appinfo.Analytics;
import app.appinfo.UriRouter;
import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.dialog.UnlockDialog;
import app.download.manager.DownloadHost;
import app.index.view.IndexCartoonFragment;
import app.superuser.dialog.SuperUserDialog;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.activity.CartoonImageActivity;
import com.solbeno.red.cartoons.activity.CartoonMoreActivity;
import com.solbeno.red.cartoons.activity.CartoonsActivity;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.cartoons.view.IndexCartoonView;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartoonsTest {

    /**
     * Titles of the Adventure section in the order the stub data gives them; the batch change and
     * the category list are both expected to show this same list.
     */
    private static final List<String> ADVENTURE = Arrays.asList("Sky Harbor", "Lantern Keeper", "Moon Bakery");

    @Before
    public void setUp() {
        Launcher.serve();
        // The stub server is set not to offer reward tasks, so reward videos in these tests only
        // unlock content.
        StubServer.setRewardTasksEnabled(false);
    }

    @Test
    public void cartoonTabShowsHeaderSectionsFeedAdAndChangesABatch() {
        IndexCartoonFragment tab = openCartoonTab();
        List<String> categories = new ArrayList<>();
        for (IndexDatatItem item : tab.cartoonAdapter.getData()) categories.add(item.getItem_category());
        // Item categories in adapter order; "4" is the feed ad row, placed third.
        assertEquals(Arrays.asList("1", "2", "4", "1"), categories);
        assertEquals("Sky Harbor", ((TextView) tab.headerView.findViewById(R.id.view_title)).getText().toString());

        IndexCartoonView section = find(tab.getView(), IndexCartoonView.class);
        assertTrue(Launcher.texts(section).contains("Adventure"));
        assertEquals(ADVENTURE, titles(section.adapter.getData()));
        // Keeps the list reference, because the batch change returns the same titles and can only
        // be seen as the adapter holding a different list object.
        List<CartoonInfo> before = section.adapter.getData();
        section.findViewById(R.id.view_btn_changed).performClick();
        assertTrue(Launcher.waitFor(() -> section.adapter.getData() != before, 10000));
        // The batch request asks for data_type 1, page 2, page_size 6 and data_scene 0, the tab's
        // scene.
        Map<String, String> request = StubServer.requests("cartoon/cartoon_list").get(0);
        assertEquals("1", request.get("data_type"));
        assertEquals("2", request.get("page"));
        assertEquals("6", request.get("page_size"));
        assertEquals("0", request.get("data_scene"));
        assertEquals(ADVENTURE, titles(section.adapter.getData()));

        // Paging away and back builds the tab's views again, with the banner header.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        assertTrue(Launcher.waitFor(() -> tab.cartoonAdapter.getData().size() > 0, 10000));
        assertEquals(1, tab.cartoonAdapter.getHeaderLayoutCount());
    }

    @Test
    public void moreOpensTheCategoryListOfItsOwnTypePagedAndRefreshed() throws Exception {
        IndexCartoonView section = find(openCartoonTab().getView(), IndexCartoonView.class);
        section.findViewById(R.id.view_item_more).performClick();
        // follow waits up to 10000 ms for the CartoonsActivity that the click started.
        CartoonsActivity list = Launcher.follow(CartoonsActivity.class, 10000);
        assertTrue(Launcher.waitFor(() -> list.adapter.getData().size() > 0, 10000));
        assertEquals(ADVENTURE, titles(list.adapter.getData()));
        // The list's first page differs from the tab's batch: page 1, page_size 18 and data_scene
        // 1 for the same data_type 1.
        Map<String, String> first = StubServer.requests("cartoon/cartoon_list").get(0);
        assertEquals("1", first.get("data_type"));
        assertEquals("1", first.get("page"));
        assertEquals("18", first.get("page_size"));
        assertEquals("1", first.get("data_scene"));
        // the load-more row asks for the next page of the same type; there is none
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/cartoon_list").size() == 2
                && !list.presenter.isLocked(), 10000));
        assertEquals("2", StubServer.requests("cartoon/cartoon_list").get(1).get("page"));
        assertEquals("1", StubServer.requests("cartoon/cartoon_list").get(1).get("data_type"));
        // pull-to-refresh reloads the first page
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefreshLayout)).onRefresh();
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/cartoon_list").size() >= 3, 10000));
        assertEquals("1", StubServer.requests("cartoon/cartoon_list").get(2).get("page"));
        // The condition never holds, so this only lets 500 ms pass, letting a late refresh
        // response land before the titles are read.
        Launcher.waitFor(() -> false, 500);
        assertEquals(ADVENTURE, titles(list.adapter.getData()));
    }

    @Test
    public void detailsNeedVipThenShowTheCartoonRecommendationsAndTheChapterList() {
        IndexCartoonFragment tab = openCartoonTab();
        RecyclerView grid = find(tab.getView(), IndexCartoonView.class).findViewById(R.id.view_recycler_view);
        // Without VIP, tapping a cartoon shows the SuperUserDialog and starts no activity.
        clickItem(grid, 0);
        assertTrue(Launcher.showing() instanceof SuperUserDialog);
        assertEquals(null, shadowOf(Launcher.app()).peekNextStartedActivity());
        Launcher.showing().dismiss();

        // After makeVip the same tap opens details, and openedDetails waits until the details and
        // the recommendations have loaded.
        makeVip();
        clickItem(grid, 0);
        CartoonDetailsActivity details = openedDetails();
        assertEquals("Sky Harbor", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(4, details.chaptersAdapter.getData().size());
        // The recommendations request sends scene "2".
        assertEquals("2", StubServer.requests("cartoon/cartoon_like").get(0).get("scene"));
        assertTrue(details.recommendView.hasData());

        details.findViewById(R.id.btn_chapter).performClick();
        ChaptersDialog dialog = (ChaptersDialog) Launcher.showing();
        // Row 1 of the chapter dialog is the second chapter, so the chapter request carries
        // "c1-2".
        clickItem(dialog.findViewById(R.id.dialog_chapters), 1);
        CartoonImageActivity reader = Launcher.follow(CartoonImageActivity.class, 10000);
        assertEquals("c1-2", StubServer.requests("cartoon/cartoon_chapter").get(0).get("chapter_id"));
        assertEquals(3, reader.chapterAdapter.getData().size());
    }

    @Test
    public void followAndLikeToggleBack() {
        CartoonDetailsActivity details = vipDetails();
        // Two rounds: the first clicks set follow and like to "1", the second set them back to
        // "0"; after each round the server's user record must hold or drop "c1" to match.
        for (String expected : new String[]{"1", "0"}) {
            details.findViewById(R.id.btn_follow).performClick();
            assertTrue(Launcher.waitFor(() -> expected.equals(details.followStatus), 10000));
            details.findViewById(R.id.btn_like).performClick();
            assertTrue(Launcher.waitFor(() -> expected.equals(details.likeStatus), 10000));
            List<?> followed = (List<?>) StubServer.user(uid()).get("followed_cartoons");
            List<?> liked = (List<?>) StubServer.user(uid()).get("liked_cartoons");
            assertEquals("1".equals(expected), followed.contains("c1"));
            assertEquals("1".equals(expected), liked.contains("c1"));
        }
        // Index 1 is the second request of each endpoint, the undo, which still names "c1".
        assertEquals("c1", StubServer.requests("cartoon/cartoon_follow").get(1).get("book_id"));
        assertEquals("c1", StubServer.requests("cartoon/cartoon_up").get(1).get("book_id"));

        // Closing a details screen drops it from the app's notices.
        ActivityController<CartoonDetailsActivity> closed = Robolectric.buildActivity(CartoonDetailsActivity.class, details.getIntent()).setup();
        int observers = Analytics.observable.countObservers();
        closed.pause().stop().destroy();
        assertEquals(observers - 1, Analytics.observable.countObservers());
    }

    @Test
    public void readAChapterTurnPagesAndALockedNextOnePlaysAVideo() {
        CartoonDetailsActivity details = vipDetails();
        // Baseline count of details loads, so the later wait can detect the reload the reader
        // causes.
        int detailLoads = StubServer.requests("cartoon/cartoon_detail").size();
        clickItem(details.findViewById(R.id.chapter_recycler), 0);
        CartoonImageActivity reader = Launcher.follow(CartoonImageActivity.class, 10000);
        assertEquals(3, reader.chapterAdapter.getData().size());
        // the shown chapter tells the details page to reload its read state
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/cartoon_detail").size() > detailLoads, 10000));
        assertTrue(Launcher.waitFor(() -> "1".equals(details.chaptersAdapter.getData().get(0).getIs_read()), 10000));
        // continue reading opens the last chapter read
        details.findViewById(R.id.tv_last_chapter).performClick();
        assertNotNull(Launcher.follow(CartoonImageActivity.class, 10000));
        assertEquals("c1-1", StubServer.requests("cartoon/cartoon_chapter").get(1).get("chapter_id"));

        // Next from the reader's footer goes through turn_page with "c1-2" and opens a new reader.
        reader.footerView.findViewById(R.id.btn_chapter_next).performClick();
        CartoonImageActivity second = Launcher.follow(CartoonImageActivity.class, 10000);
        assertEquals("c1-2", StubServer.requests("cartoon/turn_page").get(0).get("chapter_id"));
        assertEquals(3, second.chapterAdapter.getData().size());

        // Next from the second chapter reaches "c1-3", which is locked; playReward completes the
        // video, and the chapter_adv request with type "1" unlocks it before the third reader
        // opens.
        second.footerView.findViewById(R.id.btn_chapter_next).performClick();
        Launcher.playReward();
        CartoonImageActivity third = Launcher.follow(CartoonImageActivity.class, 10000);
        assertNotNull(third);
        Map<String, String> unlock = StubServer.requests("cartoon/chapter_adv").get(0);
        assertEquals("c1-3", unlock.get("chapter_id"));
        assertEquals("1", unlock.get("type"));
        assertEquals(3, third.chapterAdapter.getData().size());

        // btn_chapter_last on this reader is expected to finish it.
        third.footerView.findViewById(R.id.btn_chapter_last).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void lockedChapterPlaysAVideoUnlocksAndOpens() {
        CartoonDetailsActivity details = vipDetails();
        // Row 2 is the locked "c1-3"; after the video there are two chapter requests, and the
        // server's user record holds the unlock key "1:c1:c1-3".
        clickItem(details.findViewById(R.id.chapter_recycler), 2);
        Launcher.playReward();
        CartoonImageActivity reader = Launcher.follow(CartoonImageActivity.class, 10000);
        assertNotNull(reader);
        assertEquals("c1-3", StubServer.requests("cartoon/chapter_adv").get(0).get("chapter_id"));
        assertEquals(2, StubServer.requests("cartoon/cartoon_chapter").size());
        assertTrue(((List<?>) StubServer.user(uid()).get("unlocked_chapters")).contains("1:c1:c1-3"));
    }

    @Test
    public void vipChapterForANonVipUserOpensTheVipDialog() {
        // No makeVip here, so the user is not VIP; the URI router opens the details screen
        // directly.
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));
        UriRouter.openUri("lsbooks://jump?type=9&content=%7B%22id%22%3A%22c2%22%7D");
        CartoonDetailsActivity details = openedDetails();
        // A dialog may or may not be up at this point; dismissing it if present makes the next
        // Launcher.showing() the chapter dialog.
        if (Launcher.showing() != null) Launcher.showing().dismiss();
        details.findViewById(R.id.btn_chapter).performClick();
        ChaptersDialog chapters = (ChaptersDialog) Launcher.showing();
        // Row 3 is "c2-4"; its chapter request is still sent, and then the VIP dialog appears.
        clickItem(chapters.findViewById(R.id.dialog_chapters), 3);
        assertTrue(Launcher.waitFor(() -> Launcher.showing() instanceof SuperUserDialog, 10000));
        assertEquals("c2-4", StubServer.requests("cartoon/cartoon_chapter").get(0).get("chapter_id"));
    }

    @Test
    public void moreChaptersUnlocksByVideosThenDownloadsInstallsAndOpensThePartnerApp() {
        CartoonDetailsActivity details = vipDetails();
        details.findViewById(R.id.btn_chapter).performClick();
        ((ChaptersDialog) Launcher.showing()).footerView.findViewById(R.id.btn_more_chapters).performClick();
        CartoonMoreActivity more = Launcher.follow(CartoonMoreActivity.class, 10000);
        // The more screen's first cartoon_follow request carries id "c1" and type "1", yet the
        // followed list stays empty, so opening this screen does not follow the cartoon.
        Map<String, String> query = StubServer.requests("cartoon/cartoon_follow").get(0);
        assertEquals("c1", query.get("id"));
        assertEquals("1", query.get("type"));
        assertTrue(((List<?>) StubServer.user(uid()).get("followed_cartoons")).isEmpty());
        assertEquals(details.detailsData.getIntro(), ((TextView) more.findViewById(R.id.book_tv_desp)).getText().toString());

        DownloadHost.prepare();
        more.findViewById(R.id.book_unlock).performClick();
        UnlockDialog unlock = (UnlockDialog) Launcher.showing();
        // Two rounds: wait until the button no longer shows the VIP-request text, tap it and play
        // the video, then wait until add_video_num has been called round+1 times (1, then 2).
        for (int i = 0; i < 2; i++) {
            TextView button = unlock.findViewById(R.id.dialog_book_unlock);
            assertTrue(Launcher.waitFor(() -> !UnlockDialog.vipRequestText.equals(button.getText().toString()), 10000));
            button.performClick();
            Launcher.playReward();
            int n = i + 1;
            assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/add_video_num").size() == n, 10000));
        }
        // After the second video the dialog closes and the download runs; an ACTION_VIEW intent
        // with the package-archive MIME type is the install prompt.
        assertTrue(Launcher.waitFor(() -> !unlock.isShowing(), 10000));
        Intent install = waitForStarted(Intent.ACTION_VIEW, 20000);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the host installs the package and tells the app
        PackageInfo info = new PackageInfo();
        info.packageName = more.appPackageName;
        shadowOf(Launcher.app().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(more.appPackageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = more.appPackageName;
        main.activityInfo.name = more.appPackageName + ".Main";
        shadowOf(Launcher.app().getPackageManager()).addResolveInfoForIntent(launch, main);
        more.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + more.appPackageName)));
        // The 300 ms pause lets the broadcast be handled before the button label must read
        // downloadOpen.
        Launcher.waitFor(() -> false, 300);
        assertEquals(CartoonMoreActivity.downloadOpen, more.downloadText.getText().toString());
        // With the package installed, the same button now starts the partner app's launcher
        // activity.
        more.findViewById(R.id.book_unlock).performClick();
        Intent opened = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(more.appPackageName + ".Main", opened.getComponent().getClassName());
    }

    // ---- helpers

    private static String uid() {
        return UserManager.getInstance().getUserId();
    }

    /** The VIP flow's server part as the app calls it: item_adv type 1 up to the config's number, then the user info. */
    private static void makeVip() {
        // Three sequential reports; each round waits for onSuccess before the next, and the
        // one-element array lets the anonymous callback set a flag the lambda can read.
        for (int i = 0; i < 3; i++) {
            boolean[] done = {false};
            UserManager.getInstance().reportDefaultAd(new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    done[0] = true;
                }
            });
            assertTrue(Launcher.waitFor(() -> done[0], 10000));
        }
        // Refreshes with no callback, then polls isVip until the reloaded user info marks the user
        // VIP.
        UserManager.getInstance().refreshUserInfo(null);
        assertTrue(Launcher.waitFor(() -> UserManager.getInstance().isVip(), 10000));
    }

    private IndexCartoonFragment openCartoonTab() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        IndexCartoonFragment fragment = null;
        // Takes the last IndexCartoonFragment the manager holds; the test fails if none is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexCartoonFragment) fragment = (IndexCartoonFragment) f;
        }
        assertNotNull(fragment);
        // An effectively final copy so the lambda below can use it.
        IndexCartoonFragment tab = fragment;
        // Sections are built after the data arrives, so this waits for both the adapter data and
        // an IndexCartoonView in the tree.
        assertTrue(Launcher.waitFor(() -> tab.cartoonAdapter.getData().size() > 0
                && find(tab.getView(), IndexCartoonView.class) != null, 20000));
        return tab;
    }

    private CartoonDetailsActivity vipDetails() {
        IndexCartoonFragment tab = openCartoonTab();
        makeVip();
        clickItem(find(tab.getView(), IndexCartoonView.class).findViewById(R.id.view_recycler_view), 0);
        return openedDetails();
    }

    private static CartoonDetailsActivity openedDetails() {
        CartoonDetailsActivity details = Launcher.follow(CartoonDetailsActivity.class, 10000);
        assertNotNull(details);
        // Details load in steps, so this waits until the data, the recommend view and its data all
        // exist.
        assertTrue(Launcher.waitFor(() -> details.detailsData != null && details.recommendView != null
                && details.recommendView.hasData(), 10000));
        return details;
    }

    private static Intent waitForStarted(String action, long ms) {
        Intent[] found = new Intent[1];
        // Each poll first runs DownloadHost.startServices, then drains started activities,
        // discarding any intent with another action; discarded intents are consumed and won't be
        // seen again.
        Launcher.waitFor(() -> {
            DownloadHost.startServices();
            Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
            while (intent != null && !action.equals(intent.getAction())) {
                intent = shadowOf(Launcher.app()).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        }, ms);
        assertNotNull(found[0]);
        return found[0];
    }

    private static void clickItem(RecyclerView rv, int position) {
        // Rows off screen have no holder, so it scrolls first and waits up to 2000 ms for the row
        // to be bound; a position with no row fails the assertNotNull.
        rv.scrollToPosition(position);
        Launcher.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    private static List<String> titles(List<CartoonInfo> list) {
        List<String> out = new ArrayList<>();
        for (CartoonInfo info : list) out.add(info.getTitle());
        return out;
    }

    /**
     * Depth-first, pre-order search that returns the first match, v itself included; a null view
     * or no match returns null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
