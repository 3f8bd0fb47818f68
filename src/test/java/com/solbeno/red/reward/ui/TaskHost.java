package com.solbeno.red.reward.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.solbeno.red.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The device's part in the task tests: installing a package as the installer would, and what the server got. */
final class TaskHost {

    private TaskHost() {
    }

    /** Installs a package with a launcher activity and sends PACKAGE_ADDED, as Android does after an install. */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(Launcher.app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Launcher.app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(Launcher.app().getPackageManager()).addIntentFilterForActivity(main, filter);
        Launcher.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /** The next activity intent the app started with the given action, or null. */
    static Intent nextStarted(String action) {
        Intent intent;
        while ((intent = shadowOf(Launcher.app()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** The uv.json types the server received, oldest first. */
    static List<String> uvTypes() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> report : StubServer.reports("/uv.json")) {
            types.add(report.get("data").replaceAll(".*\"type\":\"([0-9]+)\".*", "$1"));
        }
        return types;
    }
}
