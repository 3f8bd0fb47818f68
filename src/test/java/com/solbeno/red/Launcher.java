package com.solbeno.red;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiHostManager;
import app.reward.RewardTaskManager;

import com.solbeno.red.main.ui.activity.StartActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Does the host's part for the tests and the start example: the stand-in server, the launcher's start, the looper.
 */
public class Launcher {

    public static Book app() {
        return (Book) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server and StartActivity as the launcher does, answering the permission request.
     * Robolectric keeps the app's singletons from test to test; a new process has no pending reward task.
     */
    public static StartActivity launch() {
        RewardTaskManager.getInstance().setRewardTask(null);
        if (StubServer.start() != StubServer.DEFAULT_PORT && ApiHostManager.getInstance().currentHost == null) {
            ApiHostManager.getInstance().setCurrentHost(StubServer.host());
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        if (shadowOf(start).getLastRequestedPermission() != null) {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            start.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return start;
    }

    /** Each test's set-up: starts the stand-in server (once), clears its state and points the app at it. */
    public static void serve() {
        StubServer.start();
        StubServer.reset();
        ApiHostManager.getInstance().setCurrentHost(StubServer.host());
    }

    /** Installs a package with a launcher activity and sends PACKAGE_ADDED, as Android does after an install. */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> false, 300);
    }

    /** Runs the main looper (and its clock) until the condition holds; false after maxMillis of real time. */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for the app to start an activity of the given class, then creates it as the system would. */
    public static <T extends Activity> T follow(Class<T> type, long maxMillis) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        }, maxMillis);
        if (next[0] == null) return null;
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        waitFor(() -> false, 300);
        return controller.get();
    }

    /** The dialog on screen, or null. */
    public static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Plays the reward video the app started: the stand-in ad shows, rewards and closes by itself; then it ends. */
    public static void playReward() {
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !RewardActivity.class.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            return (next[0] = intent) != null;
        }, 10000));
        ActivityController<RewardActivity> video = Robolectric.buildActivity(RewardActivity.class, next[0]).setup();
        assertTrue(waitFor(() -> video.get().isFinishing(), 15000));
        video.pause().stop().destroy();
        waitFor(() -> false, 300);
    }

    /** The texts of the visible TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
