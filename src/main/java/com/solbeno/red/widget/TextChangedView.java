/*
 * A compound view inflated from a layout with an icon and a text label, toggling between a text
 * state and a loading state. showLoading optionally replaces the text and spins the icon
 * continuously, and showText stops the spin and sets the text. The mode field decides which
 * children are visible in each state. setText and setLoadingText only delegate to these two
 * methods.
 */
package com.solbeno.red.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdDataStore;

import com.monarch.mushroom.urgently.R;

public class TextChangedView extends LinearLayout {
    public ObjectAnimator animator;
    public ImageView iconView;
    /**
     * Mode 1 makes the states exclusive: text only when showing text, icon only while loading. Any
     * other value shows both children in both states.
     */
    public int mode = 0;
    public TextView textView;
    public TextChangedView(Context context) {
        this(context, null);
    }

    public TextChangedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextChangedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_changed_view, this);
        iconView = findViewById(R.id.view_iv_changed);
        textView = findViewById(R.id.view_tv_changed);
        // The initial label comes from the shared string store at construction, before any
        // showText or showLoading call.
        textView.setText(AdDataStore.getInstance().getStrings().getText_changed());
    }

    //属性动画
    private ObjectAnimator getObjectAnimator() {
        if (iconView == null) {
            return null;
        }
        // Cancelling the previous animator first keeps two animators from driving the same
        // rotation property at once.
        if (animator != null) {
            animator.cancel();
        }
        // One full turn (0 to 360 degrees) every 1000 ms with a linear interpolator, so the icon
        // spins at a constant one revolution per second and repeats until cancelled.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0.0f, 360.0f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(1000L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        animator = objectAnimator;
        return animator;
    }

    public void showText(String msg) {
        // The spin stops before text is shown, and the field is cleared so a later
        // getObjectAnimator has nothing left to cancel.
        if (animator!=null){
            animator.cancel();
            animator=null;
        }
        if (1==mode){
            if (textView != null) {
                textView.setVisibility(VISIBLE);
            }
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }else {
            if (textView != null) {
                textView.setVisibility(VISIBLE);
            }
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
            }
        }

        if (textView != null) {
            textView.setText(msg);
        }
    }

    public void showLoading(String msg) {
        // A null or empty message keeps the current text, so showLoading can restart the spin
        // without touching the label.
        if (!TextUtils.isEmpty(msg)) {
            if (textView != null) {
                textView.setText(msg);
            }
        }
        // In mode 1 the label is hidden while loading, leaving only the spinning icon.
        if (1==mode){
            if (textView != null) {
                textView.setVisibility(GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
            }
        }else {
            if (textView != null) {
                textView.setVisibility(VISIBLE);
            }
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
            }
        }

        // Each call builds a fresh animator, so calling showLoading again restarts the spin from 0
        // degrees.
        getObjectAnimator().start();
    }
    public void setText(String msg) {
        showText(msg);
    }

    public void setLoadingText(String msg) {
        showLoading(msg);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only mode 1 hides the icon here. Switching to another mode does not show the icon again
        // until the next showText or showLoading call.
        if (1==mode){
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }
    }
}
