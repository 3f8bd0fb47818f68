// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*): shared helpers of the stand-in classes.
// Loading succeeds at once (posted to the main Looper) unless a test names the placement in noFill; no network, no real ads.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public final class ATStandIn {

    /** How long a shown splash or reward video "plays" before it closes. */
    public static final long SHOW_MILLIS = 1000;

    /** The ad network firm id the stand-in ads report (0 = none; a test may set 8, 15 or 28). */
    public static int networkFirmId = 0;

    /** Placement ids that get no ad (error 4001), as a network without fill would; tests add to it. */
    public static final Set<String> noFill = new HashSet<>();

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

    /** The error a load without placement id or of a no-fill placement gets, else null. */
    public static AdError checkPlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("2002", "placementId is empty");
        }
        if (noFill.contains(placementId)) {
            return new AdError("4001", "no fill");
        }
        return null;
    }

    /** The plain view that stands where an ad would show. */
    public static View adView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    /** The close button a template ad (banner, native) carries; a tap runs onClose. Found by its tag "at_close". */
    public static View closeView(Context context, final Runnable onClose) {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTag("at_close");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        return view;
    }

    public static int closeSize(Context context) {
        return (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public static int splashColor() {
        return Color.rgb(0x4A, 0x6F, 0xA5);
    }

    public static int bannerColor() {
        return Color.rgb(0xD8, 0xE4, 0xF2);
    }
}
