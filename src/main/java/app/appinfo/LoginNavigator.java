/*
 * Schedules a SuperUserDialog for users who are not VIP. checkDelayedVip reads a delay in seconds
 * from the app config, startDelay turns it into milliseconds, and scheduleVipDialog either shows
 * the dialog at once or posts it on a main-looper handler. cancelDelay and dispatchStart drop any
 * pending post. Scheduling is skipped when the user is VIP, when Book reports isVipShow, or when
 * RewardLauncher is active. Showing the dialog cancels any delayed interstitial.
 */
package app.appinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.UserManager;
import app.config2.AppUtils;
import ad.manager.InterstitialScheduler;
import ad.manager.RewardLauncher;
import app.superuser.dialog.SuperUserDialog;

import com.solbeno.red.Book;

public class LoginNavigator {

    /**
     * Created lazily on the first delayed post and then reused. It is bound to the main looper, so
     * the dialog is built on the UI thread.
     */
    public Handler handler;

    public static final String DELAY_TAG = "DelaySuperUser";

    public volatile static LoginNavigator instance;

    private Context getActivity() {
        // Uses whatever temporary activity Book holds at this moment; when it is null, no dialog
        // is shown.
        return Book.getInstance().getTempActivity();
    }

    public static LoginNavigator getInstance() {
        synchronized (LoginNavigator.class) {
            if (instance == null) {
                instance = new LoginNavigator();
            }
            return instance;
        }
    }

    private void showVipDialog(boolean backPressed) {
        InterstitialScheduler.getInstance().cancelDelayed();

        if (getActivity() != null) {
            // Any error while building or showing the dialog is printed and not rethrown.
            try {
                SuperUserDialog dialog = new SuperUserDialog(getActivity());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dialog.show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }



    /**
     * 取消
     */
    public void cancelDelay() {

        if (handler != null) {
            // Removes every pending runnable and message on this handler, not only the dialog
            // post.
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }

    public void dispatchStart() {
        cancelDelay();
    }

    public void checkDelayedVip() {
        String delayed_show_vip = AppUtils.getInstance().getAppConfig().getDelayed_show_vip();
        startDelay(delayed_show_vip);
    }

    /**
     * 延时
     */
    public void scheduleVipDialog(long delayTime) {
        if (handler != null) {
            // Any earlier pending dialog is cleared first, so only the latest schedule can fire,
            // even when one of the checks below then returns early.
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        boolean vip = UserManager.getInstance().isVip();
        if (vip) {
            return;
        }

        boolean vipShow = Book.getInstance().isVipShow();
        if (vipShow) {
            return;
        }

        boolean active = RewardLauncher.getInstance().isActive();
        if (active) return;

        InterstitialScheduler.getInstance().cancelDelayed();
        // A delay of zero or less shows the dialog immediately, on the calling thread.
        if (delayTime <= 0) {
            showVipDialog(false);
        } else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // VIP status is checked again when the post fires, in case it changed during
                    // the delay; the isVipShow and reward checks are not repeated.
                    if (UserManager.getInstance().isVip()) {
                        return;
                    }
                    showVipDialog(false);
                }
            }, delayTime);
        }
    }

    /**
     * 延时
     */
    public void startDelay(String delayTimeStr) {

        if (TextUtils.isEmpty(delayTimeStr)) {
            // An empty value becomes "0", which shows the dialog immediately.
            delayTimeStr = "0";
        }

        try {
            int delayTime = AppUtils.getInstance().parseInt(delayTimeStr);
            // Config values are in seconds, so "5" becomes a 5000 ms delay. If parsing throws, the
            // error is printed, nothing is scheduled, and any earlier pending post is left in
            // place.
            scheduleVipDialog(delayTime * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
