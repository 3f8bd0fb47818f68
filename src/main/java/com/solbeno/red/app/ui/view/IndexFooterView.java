/*
 * A footer that wraps one TextChangedView. Primary text is passed to its showText, and secondary
 * text to its showLoading, so callers switch the view between its two display modes.
 */
package com.solbeno.red.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.widget.TextChangedView;

public class IndexFooterView extends LinearLayout {
    public TextChangedView textChangedView;
    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_index_footer, this);

        this.textChangedView = findViewById(R.id.view_btn_changed);
    }

    public void setPrimaryText(String text) {
        // The null check guards against a layout without that view id.
        if (null != textChangedView) {
            textChangedView.showText(text);
        }
    }

    public void setSecondaryText(String text) {
        if (null != textChangedView) {
            textChangedView.showLoading(text);
        }
    }
}
