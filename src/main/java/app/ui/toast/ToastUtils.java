/*
 * Shows long-duration custom toasts through the app context, inflating toast_layout and styling
 * its text by a type code. The preset methods differ only in gravity and type, and each passes a
 * 16 dp text size converted to pixels. showToast does the inflating, styling and showing.
 */
package app.ui.toast;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config2.AppUtils;
import app.config2.ScreenUtils;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;

public class ToastUtils {

    /**
     * 底部提示
     */
    public static void showBottomToast(String text) {
        showToast(text, Gravity.BOTTOM, 0, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 中间提示
     */
    public static void showCenterToast(String text) {
        showToast(text, Gravity.CENTER, 0, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 底部提示
     */
    public static void showBottomNotice(String text) {
        showToast(text, Gravity.BOTTOM,  0, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 顶部提示
     */
    public static void showTopToast(String text) {
        showToast(text, Gravity.TOP,  0, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 中间 VIP弹窗
     *
     */
    public static void showCenterVipToast(String text) {
        showToast(text, Gravity.CENTER, 1, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 底部 VIP 弹窗
     * type 0 为普通提示颜色
     * type 1 为vip1 颜色
     * type 2 为vip2 颜色
     */
    public static void showBottomVipToast(String text) {
        showToast(text, Gravity.BOTTOM,  2, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * Null or empty text shows nothing. The text goes through fromHtml, so markup in it is
     * rendered rather than shown literally.
     */
    public static void showToast(String text, int gravity,  int type, int textSize) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = new Toast(Book.getInstance().getContext());
        View view = View.inflate(Book.getInstance().getContext(), R.layout.toast_layout, null);
        TextView tvToast = view.findViewById(R.id.toast_text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // The 90 dp y offset moves the toast away from the gravity edge; with CENTER it shifts the
        // toast down by that amount.
        toast.setGravity(gravity, 0, ScreenUtils.getInstance().dp2px(90));
        if (toast.getView() != null) {
            // This cast requires the parent of toast_text in toast_layout to be a FrameLayout.
            FrameLayout.LayoutParams lpTv = (FrameLayout.LayoutParams) tvToast.getLayoutParams();
            // Despite their names, leftMargin and rightMargin serve as the top and bottom margins
            // below, and the center values as the left and right margins.
            int leftMargin = ScreenUtils.getInstance().dp2px(12);
            int rightMargin = ScreenUtils.getInstance().dp2px(16);
            int centerMargin = ScreenUtils.getInstance().dp2px(20);
            int centerMarginVip = ScreenUtils.getInstance().dp2px(24);

            // Type 0 uses 20 dp side and 12 dp vertical margins, type 1 uses 24 and 12, and type 2
            // uses 24 and 16 with a darker text color. Any other type keeps the layout's own
            // color, background and margins.
            if (type == 0) {
                tvToast.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_default);
                lpTv.setMargins(centerMargin, leftMargin, centerMargin, leftMargin);
            } else if (1 == type) {
                tvToast.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip1);
                lpTv.setMargins(centerMarginVip, leftMargin, centerMarginVip, leftMargin);

            } else if (2 ==type) {
                tvToast.setTextColor(Color.parseColor("#876525"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip2);
                lpTv.setMargins(centerMarginVip, rightMargin, centerMarginVip, rightMargin);

            }
        }
        // textSize is in pixels, so callers convert from dp first.
        tvToast.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvToast.setText(AppUtils.getInstance().fromHtml(text));
        toast.show();
    }
}
