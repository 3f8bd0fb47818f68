/*
 * Shows reward-video hints in two forms. showTipForScene picks a message from the Tips block of
 * the app config by a scene code from "1" to "9" and shows it as a long toast. When a toast was
 * shown, it posts itself again through repeatTipRunnable on the main-looper handler, so the same
 * scene's toast repeats until cancelPending removes the callback. showToast instead adds a banner
 * view with id R.id.reward_tips to an activity's decor view, chosen by a type from 1 to 4. For
 * types 1 to 3 it falls back to the scene toast when the banner text is not configured.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.mode.data.Tips;
import com.solbeno.red.mode.data.WindowAppInfo;
import com.solbeno.red.mode.view.BaseToastView;
import com.solbeno.red.mode.view.ToastAppView;
import com.solbeno.red.mode.view.ToastTaskView;
import com.solbeno.red.mode.view.ToastVipView;

import app.appinfo.AppConfigManager;
import app.appinfo.AppVersionManager;
import app.config2.AppUtils;
import app.config2.ScreenUtils;

public final class RewardTipManager {
    public static volatile RewardTipManager instance;
    public Handler handler;
    /**
     * Reads the scene field when it runs, so it repeats whichever scene showTipForScene stored
     * last. Keeping one shared instance lets removeCallbacks in cancelPending find every posting
     * of it.
     */
    public Runnable repeatTipRunnable = new Runnable() {
        @Override
        public void run() {
            showTipForScene(scene);
        }
    };
    /**
     * Put in front of the task banner text for showToast type 4; if never set, String.format
     * renders it as "null".
     */
    public String tipText;
    public String scene;

    public static RewardTipManager getInstance() {
        if (instance == null) {
            synchronized (RewardTipManager.class) {
                if (instance == null) {
                    instance = new RewardTipManager();
                }
            }
        }
        return instance;
    }

    public RewardTipManager() {
        // Uses the main looper so repeated toasts are posted on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    private void showLongToast(Context context, String msg) {
        Toast mToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.show();
    }

    private void showLongToastApp(String msg) {
        showLongToast(Book.getInstance().getApplicationContext(), msg);
    }

    private void showShortToast(Context context, String msg) {
        Toast mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        mToast.setText(msg);
        mToast.show();
    }

    public void cancelPending() {
        // Removes only the repeat callback; a toast already on screen stays until it times out.
        if (null != handler && null != repeatTipRunnable) {
            handler.removeCallbacks(repeatTipRunnable);
        }
    }

    public void removeTipView(Activity activity) {
        // Does nothing for a null or finishing activity; removes at most the first view found with
        // the banner id.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View currentView = decorView.findViewById(R.id.reward_tips);
        if (currentView != null) {
            decorView.removeView(currentView);
        }
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void showTipForScene(String scene) {
        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();
        // An empty scene becomes "0", which matches no branch below and so shows nothing.
        if (TextUtils.isEmpty(scene)) {
            scene = "0";
        }
        // Nothing is shown unless the popup config exists and its offon switch is exactly "1". The
        // scene is stored only once this check passes, so repeats keep the last accepted scene.
        if (TextUtils.isEmpty(scene) || tips == null || !"1".equals(tips.getOffon())) {
            return;
        }
        this.scene = scene;
        // Cleared when the scene's text is empty or the scene is unknown, which also ends the
        // repeat loop.
        boolean showTips = true;
        if ("1".equals(scene)) {
            if (TextUtils.isEmpty(tips.getVip())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getVip());
            }
        } else if ("2".equals(scene)) {
            //章节广告
            if (TextUtils.isEmpty(tips.getBook_chapter())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getBook_chapter());
            }
        } else if ("3".equals(scene)) {
            //看剩余章节
            if (TextUtils.isEmpty(tips.getBook_chapter_all())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getBook_chapter_all());
            }
        } else if ("4".equals(scene)) {
            //章节广告
            if (TextUtils.isEmpty(tips.getCartoon_chapter())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getCartoon_chapter());
            }
        } else if ("5".equals(scene)) {
            //看剩余章节
            if (TextUtils.isEmpty(tips.getCartoon_chapter_all())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getCartoon_chapter_all());
            }
        } else if ("6".equals(scene)) {
            //应用解锁
            if (TextUtils.isEmpty(tips.getApp_deblocking())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getApp_deblocking());
            }
        } else if ("7".equals(scene)) {
            if (TextUtils.isEmpty(tips.getBook_deblocking_recommend())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getBook_deblocking_recommend());
            }
        } else if ("8".equals(scene)) {
            if (TextUtils.isEmpty(tips.getBook_back())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getBook_back());
            }
        } else if ("9".equals(scene)) {
            //正常
            if (TextUtils.isEmpty(tips.getNormal())) {
                showTips = false;
            } else {
                showLongToastApp(tips.getNormal());
            }
        } else {
            showTips = false;
        }
        if (showTips) {
            // repeat the tip after the configured seconds plus 3
            int time = AppUtils.getInstance().parseIntOrDefault(tips.getShow_second(), 0);
            if (null != handler) {
                handler.postDelayed(repeatTipRunnable, (time + 3) * 1000);
            }
        }
    }

    /**
     * Types 1 to 3 fall back to the scene toast when their banner text is empty. Type 4 shows
     * nothing in that case, and any other type also shows nothing.
     */
    public void showToast(Activity activity, int type, String scene) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Any old banner is removed first; the lookup below returns early only if another banner
        // with the same id is still attached.
        removeTipView(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View currentView = decorView.findViewById(R.id.reward_tips);
        if (currentView != null) {
            return;
        }

        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (tips != null) {
            // Throwable is caught here. A config format string that String.format rejects, or any
            // other failure while building the banner, is only printed and never escapes to the
            // caller.
            try {
                // Stays 0 when the chosen type sets no close delay; it is handed to startCountdown
                // once the banner is attached.
                int delay = 0;
                BaseToastView toastView = null;
                //设置Layout布局
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (type == 1) {
                    if (!TextUtils.isEmpty(tips.getToast_window_vip())) {
                        toastView = new ToastVipView(activity);
                        toastView.setText(tips.getToast_window_vip());
                        toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                        toastView.setViewHeight(ScreenUtils.getInstance().dp2px(91.0F));
                        delay = AppUtils.getInstance().parseInt(tips.getToast_vip_delayed_close());
                    } else {
                        // No banner in this case, so toastView stays null and only the scene
                        // toast, with its repeat, appears.
                        RewardTipManager.getInstance().showTipForScene(scene);
                    }

                } else if (type == 2) {
                    if (!TextUtils.isEmpty(tips.getToast_window_app())) {
                        toastView = new ToastAppView(activity);
                        WindowAppInfo appInfo = AppConfigManager.getInstance().getWindowAppInfo();
                        // Without app info the banner is still added, but bindData is never
                        // called.
                        if (null != appInfo) {
                            String nameStr = TextUtils.isEmpty(appInfo.getName()) ? AppVersionManager.getInstance().getAppName() : appInfo.getName();
                            nameStr = "[" + nameStr + "]";
                            // The config text needs one %s, which receives the bracketed name, for
                            // example "[Name]".
                            String out = String.format(tips.getToast_window_app(), nameStr);
                            toastView.bindData(out, appInfo.getIcon());
                        }
                        toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                        toastView.setViewHeight(ScreenUtils.getInstance().dp2px(97.0F));
                        delay = AppUtils.getInstance().parseInt(tips.getToast_app_delayed_close());
                    } else {
                        RewardTipManager.getInstance().showTipForScene(scene);
                    }
                } else if (type == 3) {
                    if (!TextUtils.isEmpty(tips.getToast_window_book())) {
                        toastView = new ToastVipView(activity);
                        toastView.setText(tips.getToast_window_book());
                        toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                        toastView.setViewHeight(ScreenUtils.getInstance().dp2px(91.0F));
                        delay = AppUtils.getInstance().parseInt(tips.getToast_book_delayed_close());
                    } else {
                        RewardTipManager.getInstance().showTipForScene(scene);
                    }
                } else if (type == 4) {
                    //任务
                    if (!TextUtils.isEmpty(tips.getToast_window_task())) {
                        toastView = new ToastTaskView(activity);
                        // tipText goes in front of the config text: with tipText "Done" and text "
                        // task" the banner reads "Done task". Any % in the config text is also
                        // parsed as a format specifier.
                        String out = String.format("%s" + tips.getToast_window_task(), tipText);
                        toastView.setText(out);
                        delay = AppUtils.getInstance().parseInt(tips.getToast_window_task_delayed());
                    }
                }
                if (null != toastView) {
                    // The id lets removeTipView and the duplicate check in this method find the
                    // banner later.
                    toastView.setId(R.id.reward_tips);
                    decorView.addView(toastView, params);
                    toastView.startCountdown(delay);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
