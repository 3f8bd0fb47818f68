package com.solbeno.red.books;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.books.index.IndexBooksFragment;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The user's and the device's part in the novels tests: start, VIP through the server, videos, installs. */
final class BooksHost {

    private BooksHost() {
    }

    /** Starts the app to the main screen and closes the VIP dialog a new user is shown there. */
    static MainActivity start() {
        StubServer.setRewardTasksEnabled(false);
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        closeDialog();
        return main;
    }

    /** Opens the Novels tab (main tab id "2") and waits for its blocks. */
    static IndexBooksFragment booksTab(MainActivity main) {
        IndexBooksFragment tab = null;
        for (int i = 0; i < main.mFragments.size(); i++) {
            Fragment fragment = main.mFragments.get(i);
            if (fragment instanceof IndexBooksFragment) {
                ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(i).performClick();
                tab = (IndexBooksFragment) fragment;
            }
        }
        IndexBooksFragment books = tab;
        assertNotNull(books);
        assertTrue(Launcher.waitFor(() -> books.booksAdapter != null && books.booksAdapter.getData().size() > 0, 20000));
        Launcher.waitFor(() -> false, 300);
        return books;
    }

    /** Makes the user VIP as the app's VIP flow does: one item_adv type 1 report per video, then the user info. */
    static void becomeVip() {
        int videos = (Integer) StubServer.user(StubServer.userIds().get(0)).get("vip_config");
        for (int i = 0; i < videos; i++) {
            boolean[] done = {false};
            UserManager.getInstance().reportDefaultAd(callback(done));
            assertTrue(Launcher.waitFor(() -> done[0], 10000));
        }
        boolean[] done = {false};
        UserManager.getInstance().refreshUserInfo(callback(done));
        assertTrue(Launcher.waitFor(() -> done[0] && UserManager.getInstance().isVip(), 10000));
    }

    private static ApiCallback callback(boolean[] done) {
        return new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                done[0] = true;
            }
        };
    }

    /** Waits for the app to start an activity of the class and creates it as the system would. */
    static <T extends Activity> ActivityController<T> follow(Class<T> type, long maxMillis) {
        Intent[] next = new Intent[1];
        assertTrue("no " + type.getSimpleName(), Launcher.waitFor(() -> (next[0] = nextStarted(type)) != null, maxMillis));
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        Launcher.waitFor(() -> false, 300);
        return controller;
    }

    /** The next activity intent the app started for the class (others are skipped), or null. */
    static Intent nextStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(Launcher.app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static void closeDialog() {
        if (Launcher.showing() != null) {
            Launcher.showing().dismiss();
        }
    }

    /** The first visible view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
