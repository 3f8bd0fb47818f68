/*
 * Builds a title bar in code: a centered, bold, single-line title and a "Back" text at the start
 * edge, both full height. Both clicks go to one TitleClickListener. A title click calls
 * onTitleClick, while a back click calls onBackClick and then onTitleClick. With no listener set,
 * clicks do nothing.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 标题栏：左侧返回，中间标题
 */
public class TitleView extends FrameLayout {

    public TextView backView;
    public TextView titleView;
    public TitleClickListener titleClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12dp converted to pixels for the back padding; at density 2.0 that is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView = new TextView(context);
        backView.setText("Back");
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added after the title, so where the two overlap the back text is drawn on top and
        // receives the touch first.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回：两个回调都表示离开页面，调用方只重写其中一个
                if (titleClickListener != null) {
                    titleClickListener.onBackClick(v);
                    titleClickListener.onTitleClick(v);
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Holds one listener. A new call replaces the old one, and null turns click handling off.
     */
    public void setOnTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * A class rather than an interface, with empty bodies, so callers override only the callback
     * they need.
     */
    public static class TitleClickListener {
        public void onBackClick(View v) {
        }

        public void onTitleClick(View v) {
        }
    }

    /**
     * Adds nothing to TitleClickListener; HtmlActivity passes one whose onTitleClick calls
     * onBackPressed.
     */
    public static class OnTitleClickListener extends TitleClickListener {
    }
}
