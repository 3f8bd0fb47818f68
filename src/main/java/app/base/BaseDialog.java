/*
 * Base class for the app's dialogs. A subclass supplies initViews, which runs right after
 * setContentView has inflated the layout and created a main-thread Handler, so initViews can
 * already post to handler. The window helpers change the attributes of the dialog's own window to
 * a side-margined width, the full display width, or full screen. A shared LoadingDialog is created
 * on first use and reused until dismissLoadingDialog drops it. dismiss clears pending handler work
 * and drops the handler, so a later setContentView builds a fresh one.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.dialog.LoadingDialog;

import com.monarch.mushroom.urgently.R;

/**
 * @Description: dialog 基类
 */
public abstract class BaseDialog extends AppCompatDialog {
    public LoadingDialog loadingDialog;
    public Handler handler;
    public BaseDialog(Context context) {
        // The one-argument constructor always uses the centered animation style as the theme.
        this(context,R.style.CenterDialogAnimationStyle);
    }


    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
    }


    /**
     * 关闭loading
     */
    public void dismissLoadingDialog() {
        // The null check makes repeated calls harmless, and clearing the field means the next
        // showLoadingDialog builds a new LoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * user-define dialog LayoutParams setting method
     *
     * @param gravity
     * @param widthMargin
     */
    public void setWidthMarginGravity(int gravity, int widthMargin) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the display width in pixels minus the whole margin, for example a 1080 px
        // display with widthMargin 120 gives 960; height wraps the content.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth()
                - widthMargin;
        layoutParams.gravity = gravity;
    }
    public void setFullWidthGravity(int gravity) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full display width and wrapped height, with the caller's gravity.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth();
        layoutParams.gravity = gravity;
    }

    public void setFullScreen() {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Both dimensions fill the screen, and the transparent background lets the layout draw
        // behind the system bars.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.gravity = Gravity.CENTER;
        // The cutout mode field only exists from Android P (API 28), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // These flags let content lay out under the status and navigation bars, and keep the
        // layout stable as those bars show or hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showLoadingDialog(String msg) {
        // Only the first call creates the loading dialog; later calls reuse it with the new
        // message.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showWithMessage(msg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The handler is created before initViews so subclasses can post from it, and it is bound
        // to the main looper whatever thread calls this.
        handler=new Handler(Looper.getMainLooper());
        initViews();
    }

    public abstract void initViews();

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dialogs whose setContentView(int) never ran; dropping the handler
        // means no queued callback runs after dismissal.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }
}
