/*
 * Fills the app-style toast layout: text setters write window_text, color and height setters write
 * window_root, and bindData sets the text plus a rounded app icon loaded from the icon string.
 * Text goes through AppUtils.fromHtml, so markup in the string is rendered rather than shown as
 * typed.
 */
package com.solbeno.red.mode.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.monarch.mushroom.urgently.R;

public class ToastAppView extends BaseToastView {
    public ToastAppView(@NonNull Context context) {
        this(context, null);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app_layout;
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        ((TextView)findViewById(R.id.window_text)).setText(AppUtils.getInstance().fromHtml(text));
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        ((TextView)findViewById(R.id.window_text)).setTextColor(color);
    }

    /**
     * Size is in dp, not sp, so the text ignores the system font scale.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        ((TextView)findViewById(R.id.window_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        // Relies on window_root having layout params, which it gets once inflated into this frame.
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }

    @Override
    public void bindData(String text, String icon) {
        super.bindData(text, icon);

        ((TextView) findViewById(R.id.window_text)).setText(AppUtils.getInstance().fromHtml(text));

        ImageView iconView = findViewById(R.id.view_app_icon);
        // The rounded 9 dp outline is applied only on Android 5.0 (Lollipop) and later, where
        // outline providers exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            iconView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(9.0f)));
        // An empty icon string skips loading and leaves whatever image the layout already shows;
        // loaded images bypass the memory cache.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImageSkipMemoryCache(iconView,icon);
        }
    }
}
