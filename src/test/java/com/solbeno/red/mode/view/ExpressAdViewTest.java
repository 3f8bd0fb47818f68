/*
 * Checks the stream ad slot of the Mine tab in ExpressAdView: which ad view the config's ad type
 * yields, and that closing the ad or failing to load it folds the slot to zero height with no
 * children. Each test launches the app, reaches MainActivity, taps the tab whose target id is "4"
 * and waits for the view's expressContainer. The banner case first rewrites the served
 * ad_code_config. The error case puts the stream placement in ATStandIn.noFill, which is cleared
 * after each test.
 */
package com.solbeno.red.mode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.api.ATNativeAdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.entity.MainTab;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.io.FileReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The stream ad slot of the "Mine" tab: native (type 3) or banner (type 1) from the config; close or error folds it. */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdViewTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @After
    public void tearDown() {
        ATStandIn.noFill.clear();
    }

    @Test
    public void nativeAdShowsAndCloseFoldsTheSlot() {
        // With the served config left as it is, the slot loads a native ad.
        FrameLayout container = openMineTabSlot();
        assertTrue(Launcher.waitFor(() -> container.getChildCount() > 0, 5000));
        assertTrue(container.getChildAt(0) instanceof ATNativeAdView);
        // at_close is the tag of the close view the ad carries; its click removes the ad's
        // children and reports the close, after which the slot must fold.
        container.findViewWithTag("at_close").performClick();
        assertFolded(container);
    }

    @Test
    public void bannerAdShowsAndCloseFoldsTheSlot() throws Exception {
        // Must run before the app launches, since the config is read at start-up.
        streamType("1", "banner-s");
        FrameLayout container = openMineTabSlot();
        assertTrue(Launcher.waitFor(() -> container.getChildCount() > 0, 5000));
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        container.findViewWithTag("at_close").performClick();
        assertFolded(container);
    }

    @Test
    public void loadErrorFoldsTheSlot() {
        // The default stream placement gets error 4001, so its load fails.
        ATStandIn.noFill.add("stream-1");
        FrameLayout container = openMineTabSlot();
        // Only the zero height is awaited; the empty container is checked after it.
        assertTrue(Launcher.waitFor(() -> container.getLayoutParams().height == 0, 5000));
        assertEquals(0, container.getChildCount());
    }

    private static void assertFolded(FrameLayout container) {
        assertEquals(0, container.getChildCount());
        assertEquals(0, container.getLayoutParams().height);
    }

    /** Serves ad_stream with one code of the given ad type. */
    private static void streamType(String type, String code) throws Exception {
        // The file is read relative to the working directory. Only the first ad_stream entry is
        // changed, and the whole ad_code_config object is served back in place of the old one.
        JsonObject ads = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject()
                .getAsJsonObject("config").getAsJsonObject("ad_code_config");
        JsonObject stream = ads.getAsJsonArray("ad_stream").get(0).getAsJsonObject();
        stream.addProperty("ad_type", type);
        stream.addProperty("ad_code", code);
        StubServer.setData("config.ad_code_config", ads.toString());
    }

    /** Starts the app, taps the "Mine" tab (target 4) and returns its ad slot's container. */
    private static FrameLayout openMineTabSlot() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        assertNotNull(main);
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        // Every child of the tab layout must carry a MainTab tag or the cast fails; the loop does
        // not stop at the first match.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if ("4".equals(((MainTab) tab.getTag()).getTarget_id())) {
                tab.performClick();
            }
        }
        // The condition never holds, so this only lets 300 ms pass for the tab switch.
        Launcher.waitFor(() -> false, 300);
        ExpressAdView adView = main.findViewById(R.id.user_ad_view);
        // expressContainer is read straight from the field and is only set once the view has built
        // it.
        assertTrue(Launcher.waitFor(() -> adView.expressContainer != null, 5000));
        return adView.expressContainer;
    }
}
