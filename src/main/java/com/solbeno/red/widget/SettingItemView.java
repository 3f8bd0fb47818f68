/*
 * Builds a horizontal row in code, with a dark 15dp title on the left and a gray 13dp text on the
 * right. The title is read once from the layout's android:text, and the right text is set later
 * through setItemMoreTitle.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 设置项：左侧标题（布局中的 android:text），右侧说明文字
 */
public class SettingItemView extends LinearLayout {

    public TextView titleView;
    public TextView moreTitleView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        moreTitleView = new TextView(context);
        moreTitleView.setTextColor(Color.parseColor("#999999"));
        moreTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        moreTitleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // attrs is null when the view is created in code, and then the title stays empty.
        if (attrs != null) {
            // Requests only android:text, so index 0 of the returned array is that attribute.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(typedArray.getText(0));
            typedArray.recycle();
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the right text all the space the title leaves, so its END
        // gravity pins it to the row's right edge.
        addView(moreTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setItemMoreTitle(String moreTitle) {
        moreTitleView.setText(moreTitle);
    }
}
