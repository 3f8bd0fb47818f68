package app.config2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solbeno.red.Book;

public class ScreenUtils {
    public static volatile ScreenUtils instance;

    public static ScreenUtils getInstance() {
        synchronized (ScreenUtils.class) {
            if (instance == null) {
                instance = new ScreenUtils();
            }
        }
        return instance;
    }

    public int px2dp(float px) {
        float scale = Book.getInstance().getContext().getResources().getDisplayMetrics().density;
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        return (int) ((px / scale) + 0.5f);
    }

    public int dp2px(float dp) {
        return (int) ((Book.getInstance().getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public int getScreenDensityDpi() {
        return Book.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public int getScreenHeight() {
        return Book.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public float getScreenHeightDp() {
        return px2dp(getScreenHeight());
    }

    public int getScreenWidth() {
        return Book.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenWidthDp() {
        return px2dp(getScreenWidth());
    }

    public int getStatusBarHeight(Context context) {
        int result;
        try {
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            } else {
                result = 0;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return dp2px(25.0f);
        }
    }

    public void setFullScreen(AppCompatActivity context) {
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (context.getSupportActionBar() != null) {
            context.getSupportActionBar().hide();
        }
    }
}
