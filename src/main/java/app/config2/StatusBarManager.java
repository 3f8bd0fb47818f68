/*
 * Sets status-bar appearance for one activity through window flags and system UI visibility bits.
 * Both methods do nothing for a null activity.
 */
package app.config2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明与深色图标
 */
public class StatusBarManager {

    public static volatile StatusBarManager instance;

    public static StatusBarManager getInstance() {
        if (instance == null) {
            synchronized (StatusBarManager.class) {
                if (instance == null) {
                    instance = new StatusBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param dark true：状态栏深色图标（浅色背景时）
     */
    public void setStatusBarDark(boolean dark, Activity activity) {
        // The light status bar flag exists only from API 23 (M), so older devices are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags and sets or clears only the light-status-bar bit, so every
        // other UI flag is kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * @param transparent true：内容延伸到透明状态栏下
     */
    public void setTransparent(boolean transparent, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (transparent) {
            // Translucent status must be cleared and system bar backgrounds drawn for
            // setStatusBarColor to take effect; the layout flags let content extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Turning transparency off clears only the layout flags; the window flags and the
            // transparent color stay as they were.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }
}
