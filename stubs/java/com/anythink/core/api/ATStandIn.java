// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*): shared helpers of the stand-in classes.
// Loading succeeds at once (posted to the main Looper); no network, no real ads.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public final class ATStandIn {

    /** How long a shown splash or reward video "plays" before it closes. */
    public static final long SHOW_MILLIS = 1000;

    private static Handler handler;

    private ATStandIn() {
    }

    public static Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    /** The error a load without placement id gets, else null. */
    public static AdError checkPlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("2002", "placementId is empty");
        }
        return null;
    }

    /** The plain view that stands where an ad would show. */
    public static View adView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    public static int splashColor() {
        return Color.rgb(0x4A, 0x6F, 0xA5);
    }

    public static int bannerColor() {
        return Color.rgb(0xD8, 0xE4, 0xF2);
    }
}
