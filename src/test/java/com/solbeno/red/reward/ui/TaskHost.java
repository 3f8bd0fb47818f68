package com.solbeno.red.reward.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solbeno.red.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The device's part in the task tests: installing a package as the installer would, and what the server got. */
final class TaskHost {

    private TaskHost() {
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
