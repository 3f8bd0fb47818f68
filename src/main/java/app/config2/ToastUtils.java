/*
 * Shows short toast messages from anywhere, using the application context held by Book. Every
 * entry point wraps its text in a Spanned, with null or empty text becoming an empty string, and
 * passes it to showSpannedToast, which picks the rendering by API level. On Android O and later a
 * plain system toast is shown, and gravity and showNum are ignored. On older versions one shared
 * custom toast is inflated once, then given the text, gravity and counter visibility on each call.
 */
package app.config2;

import android.os.Build;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;

public class ToastUtils {

    /**
     * Created on the first pre-O call and reused by every later one; only showSpannedToast touches
     * it.
     */
    public static Toast currentToast;

    public static void showToast(String text) {
        showTextMessage(text, false);
    }

    public static void show(String text) {
        showTextMessage(text, false);
    }

    public static void showMessage(String text) {
        showTextMessage(text, false);
    }

    /**
     * A resource id of 0 is skipped because it names no resource.
     */
    public static void showResource(int resId) {
        if(resId != 0) {
            showWithGravity(Book.getInstance().getContext().getString(resId), Gravity.NO_GRAVITY, false);
        }

    }

    public static void showSpanned(Spanned text) {
        showSpannedToast(text, Gravity.NO_GRAVITY, false);
    }

    public static void showSpannedToast(Spanned text, int gravity, boolean showNum) {
        Spanned message = text;
        // TextUtils.isEmpty also covers null, so a null Spanned becomes an empty one.
        if(TextUtils.isEmpty(text)) {
            message = new SpannedString("");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Toast.makeText(Book.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The custom toast is created once; later calls reuse its view and set their own gravity.
                if(currentToast == null) {
                    currentToast = new Toast(Book.getInstance().getContext());
                    currentToast.setDuration(Toast.LENGTH_SHORT);
                    View view = View.inflate(Book.getInstance().getContext(), R.layout.o_view_toast_center_layout, null);
                    currentToast.setView(view);
                }
                currentToast.setGravity(gravity, 0, 0);

                ((TextView)currentToast.getView().findViewById(R.id.view_toast_text)).setText(message);
                // INVISIBLE rather than GONE keeps the counter's space in the layout, so the text
                // stays in the same place whether or not the counter is shown.
                currentToast.getView().findViewById(R.id.view_toast_num).setVisibility(showNum ? View.VISIBLE : View.INVISIBLE);
                currentToast.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    public static void showAtBottom(String text, boolean showNum) {
        Spanned message = new SpannedString(TextUtils.isEmpty(text) ? "" : text);
        showSpannedToast(message, Gravity.BOTTOM, showNum);
    }

    public static void showWithGravity(String text, int gravity, boolean showNum) {
        Spanned message = new SpannedString(TextUtils.isEmpty(text) ? "" : text);
        showSpannedToast(message, gravity, showNum);
    }

    public static void showTextMessage(String text, boolean showNum) {
        Spanned message = new SpannedString(TextUtils.isEmpty(text) ? "" : text);
        showSpannedToast(message, Gravity.NO_GRAVITY, showNum);
    }
}
