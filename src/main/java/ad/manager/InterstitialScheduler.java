/*
 * Schedules interstitial ads on request, either at once or after a delay given in seconds,
 * milliseconds or numeric text. Every request first drops any show still pending, so only the
 * latest request can fire. A due show is skipped while RewardLauncher reports a reward flow as
 * active. Otherwise AdManager is asked to load the interstitial with the configured code and this
 * class's listener. The listener keeps the showing flag in step with the ad's lifecycle and tells
 * AdManager when the ad closes.
 */
package ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.solbeno.red.Book;

import ad.listener.InterstitialListener;
import app.config2.DebugLog;

public class InterstitialScheduler extends AdVideoGuard {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile InterstitialScheduler instance;
    public boolean showing;
    public Handler handler;
    /**
     * Passed to AdManager on each load; a ready ad is shown on the activity Book currently holds,
     * and only while that activity is not finishing.
     */
    public InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onAdReady(ATInterstitial ad) {
            Activity mActivity = Book.getInstance().getTempActivity();
            if (null != ad && !mActivity.isFinishing()) {
                setShowing(true);
                ad.show(mActivity);
            }
        }

        @Override
        public void onError(int code, String message) {
            setShowing(false);
        }

        @Override
        public void onShow() {
            setShowing(true);
        }

        @Override
        public void onClick() {

        }

        @Override
        public void onClose() {
            // The flag is cleared before AdManager is told, so anything AdManager does in response
            // already sees no interstitial showing.
            setShowing(false);
            AdManager.getInstance().onInterstitialClosed();
        }
    };

    public static InterstitialScheduler getInstance() {
        if (instance == null) {
            synchronized (InterstitialScheduler.class) {
                if (instance == null) {
                    instance = new InterstitialScheduler();
                }
            }
        }
        return instance;
    }

    private void showInsert() {
        DebugLog.log("showInsert", "showInsert:");
        // While a reward flow is active the request is dropped, not retried later.
        if (RewardLauncher.getInstance().isActive()) {
            return;
        }
        Activity mActivity = Book.getInstance().getTempActivity();
        AdManager.getInstance().showInterstitial(mActivity, AdConfigManager.getInstance().getInsertCode(), listener);
    }

    public Handler getHandler() {
        // Created on first use and bound to the main looper, so delayed shows run on the UI
        // thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public boolean isShowing() {
        return showing;
    }

    public void cancelDelayed() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void showAfterSeconds(double delaySeconds) {
        showAfterSecondsConditional(delaySeconds, true);
    }

    public void showAfterSecondsConditional(double delaySeconds, boolean condition) {
        long delayMillis = 0;
        // Zero or negative delays stay 0 and show at once; 1.5 seconds becomes 1500 ms, and
        // fractions of a millisecond are truncated.
        if (delaySeconds > 0) {
            delayMillis = (long) (delaySeconds * 1000);
        }
        showAfterMillisConditional(delayMillis, condition);
    }

    public void showAfterMillis(long delayMillis) {
        showAfterMillisConditional(delayMillis, true);
    }

    public void showAfterMillisConditional(long delayMillis, boolean condition) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        // Pending shows are cancelled before the condition is checked, so a call with condition
        // false still cancels an earlier request.
        cancelDelayed();
        if (!condition) {
            return;
        }
        if (delayMillis <= 0) {
            showInsert();
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInsert();
            }
        }, delayMillis);
    }

    public void showAfterSecondsText(String delaySecondsText) {
        showAfterSecondsTextConditional(delaySecondsText, true);
    }

    public void showAfterSecondsTextConditional(String delaySecondsText, boolean condition) {
        if (!TextUtils.isEmpty(delaySecondsText)) {
            // The text must be an integer or parseInt throws NumberFormatException. "3" gives 3000
            // ms. The product is computed in int, so values over 2147483 wrap before widening to
            // long. Zero or negative text shows at once through the delay check in
            // showAfterMillisConditional.
            long delayMillis = Integer.parseInt(delaySecondsText) * 1000;
            showAfterMillisConditional(delayMillis, condition);
        } else {
            showAfterMillisConditional(0, condition);
        }
    }
}
