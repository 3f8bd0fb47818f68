/*
 * Robolectric tests of the startup path from StartActivity to MainActivity against the stub
 * server. They cover the tab bar built from config, config retries when the host fails, a retried
 * guest login after a failed one, and the two-press exit from main. setUp points ApiHostManager's
 * current host at the stub and saves the host list. tearDown restores that list because one test
 * replaces it.
 */
package com.solbeno.red.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import app.api.ApiHostManager;
import app.appinfo.AppVersionManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.main.ui.activity.StartActivity;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String[] hosts;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Saved because configErrorRetriesThenShowsTheDialog overwrites the host list, which would
        // leak into later tests.
        hosts = ApiHostManager.getInstance().hosts;
        ApiHostManager.getInstance().setCurrentHost(StubServer.host());
    }

    @After
    public void tearDown() {
        ApiHostManager.getInstance().hosts = hosts;
    }

    @Test
    public void startReachesMainWithTheConfigTabs() throws Exception {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 60000);
        assertNotNull(main);
        List<String> tabs = new ArrayList<>();
        // Expected tab labels come from config.main_content in stubs/server/data.json, so the
        // check follows that file's data.
        for (JsonElement tab : JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject()
                .getAsJsonObject("config").getAsJsonArray("main_content")) {
            tabs.add(tab.getAsJsonObject().get("text").getAsString());
        }
        assertEquals(tabs, Launcher.texts(main.findViewById(R.id.main_tab_layout)));
        assertEquals(1, StubServer.requests("cartoon/guest_login").size());
        assertTrue(AppVersionManager.getInstance().isPermissionGranted(main, Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void configErrorRetriesThenShowsTheDialog() {
        // The only host left is "localhost:1", where the config request is expected to fail.
        ApiHostManager.getInstance().hosts = new String[]{"localhost:1"};
        ApiHostManager.getInstance().setCurrentHost("localhost:1");
        StartActivity start = Launcher.launch();
        assertTrue(Launcher.waitFor(() -> Launcher.showing() != null, 60000));
        // The dialog appears only after the error count has reached mMaxRetry.
        assertEquals(start.mMaxRetry, start.mErrorCount);

        // The host is switched back before dismissing, so the retry that follows reaches the stub
        // and goes on to main.
        ApiHostManager.getInstance().setCurrentHost(StubServer.host());
        Launcher.showing().dismiss();
        assertNotNull(Launcher.follow(MainActivity.class, 60000));
    }

    @Test
    public void loginErrorShowsTheDialogAndLogsInAgain() {
        // Makes the next guest_login request fail once.
        StubServer.failNext("cartoon/guest_login", 1);
        Launcher.launch();
        assertTrue(Launcher.waitFor(() -> Launcher.showing() != null, 60000));
        assertEquals(1, StubServer.requests("cartoon/guest_login").size());

        Launcher.showing().dismiss();
        assertNotNull(Launcher.follow(MainActivity.class, 60000));
        // Two logins: the failed one and the retry after the dialog.
        assertEquals(2, StubServer.requests("cartoon/guest_login").size());
    }

    @Test
    public void onlyASecondBackWithinTwoSecondsLeavesMain() throws Exception {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 60000);
        // The first back press only arms the exit; after 2100 ms, past the two-second window, the
        // second press arms it again, and a third within the window finishes main.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

}
