/*
 * Robolectric tests of the app's web screens against the stub server. One opens HtmlActivity
 * through UriRouter with url and title extras and checks the loaded URL, the title bar and the
 * Back button. The other sets a game URL in the stub config, launches the app and checks that
 * FullGameActivity starts instead of MainActivity and loads that URL.
 */
package com.solbeno.red.html.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.appinfo.UriRouter;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void aWebPageShowsItsUrlAndTitleAndGoesBack() {
        // Built on the stub host so the loaded URL can be compared exactly.
        String url = "https://" + StubServer.host() + "/h5/partner1.html";
        UriRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(), "url", url, "title", "Partner App 1");
        HtmlActivity html = Launcher.follow(HtmlActivity.class, 5000);
        assertNotNull(html);
        assertEquals(url, shadowOf(html.webView).getLastLoadedUrl());
        View title = html.findViewById(R.id.title_view);
        assertTrue(Launcher.texts(title).contains("Partner App 1"));

        // Back is found by its text among the title bar's children; the cast expects every child
        // there to be a TextView.
        ViewGroup bar = (ViewGroup) title;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals("Back")) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(html.isFinishing());
    }

    @Test
    public void gameModeOpensTheGamePageInsteadOfTheMainScreen() {
        StubServer.setData("config.game_url", "\"{base}/h5/game.html\"");
        Launcher.launch();
        List<String> started = new ArrayList<>();
        Intent[] game = new Intent[1];
        // Each poll drains every started intent, recording the component class name, or the
        // intent's text when it has none, so MainActivity's absence can be checked across
        // everything started.
        assertTrue(Launcher.waitFor(() -> {
            for (Intent i = shadowOf(Launcher.app()).getNextStartedActivity(); i != null;
                    i = shadowOf(Launcher.app()).getNextStartedActivity()) {
                String name = i.getComponent() == null ? i.toString() : i.getComponent().getClassName();
                started.add(name);
                if (FullGameActivity.class.getName().equals(name)) {
                    game[0] = i;
                }
            }
            return game[0] != null;
        }, 20000));
        assertFalse(started.contains(MainActivity.class.getName()));
        // Robolectric records started activities but does not launch them, so the game intent is
        // built into an activity here.
        FullGameActivity full = Robolectric.buildActivity(FullGameActivity.class, game[0]).setup().get();
        assertEquals("https://" + StubServer.host() + "/h5/game.html", shadowOf(full.webView).getLastLoadedUrl());
    }
}
