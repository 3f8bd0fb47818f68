/*
 * Checks where a tap on the CPL overlay leads, depending on the cpl_ad config set in StubServer
 * before launch. Both tests share tapOverlayOnMain. That helper launches the app, follows it to
 * MainActivity, and finds the WindowView with id cpl_window in the decor view. It then sends a
 * down/up touch pair to that view's tab and returns the next started intent. With an h5 value the
 * tap opens HtmlActivity on that page, with {base} resolved to the https server host. With an
 * empty h5 the jump_url is routed instead and opens BookDetailsActivity for book n1.
 */
package com.solbeno.red.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.widget.WindowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The CPL overlay that BaseTopActivity puts over each activity from config cpl_ad, and a tap on it. */
@RunWith(RobolectricTestRunner.class)
public class CplOverlayTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void tapOpensTheH5Page() {
        // The config is set before tapOverlayOnMain launches the app, so the app starts with this
        // overlay data.
        StubServer.setData("config.cpl_ad", "{\"h5\":\"{base}/cpl.html\","
                + "\"jump_url\":\"lsbooks://jump?type=6&content=%7B%22id%22%3A%22n1%22%7D\","
                + "\"cover\":\"{base}/img/cpl-cover_96x96.png\",\"is_forbid\":\"1\"}");
        Intent intent = tapOverlayOnMain();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://" + StubServer.host() + "/cpl.html", intent.getStringExtra("url"));
    }

    @Test
    public void withoutH5TapRoutesTheJumpUrl() {
        StubServer.setData("config.cpl_ad", "{\"h5\":\"\","
                + "\"jump_url\":\"lsbooks://jump?type=6&content=%7B%22id%22%3A%22n1%22%7D\","
                + "\"cover\":\"{base}/img/cpl-cover_96x96.png\",\"is_forbid\":\"1\"}");
        Intent intent = tapOverlayOnMain();
        assertEquals(BookDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1", intent.getStringExtra("id"));
    }

    private static Intent tapOverlayOnMain() {
        Launcher.launch();
        // The launch path to the main screen gets a longer 20 s wait than the other follows.
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        // The overlay is looked up from the window's decor view rather than the content view.
        View overlay = main.getWindow().getDecorView().findViewById(R.id.cpl_window);
        assertTrue(overlay instanceof WindowView);
        View tab = overlay.findViewById(R.id.window_tab);
        // Both events share the down time t; the up comes 50 ms later at the same point (10, 10),
        // so the tab reads the pair as a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Null here would mean the tap started no activity, which the next line turns into a
        // failure.
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
