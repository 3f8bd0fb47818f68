/*
 * Gives toast-style overlay views a shared frame: the constructor inflates whatever layout a
 * subclass names, subclasses override the empty styling hooks, and startCountdown runs a
 * one-second timer that writes the remaining seconds into the layout's window_delayed text. When
 * the timer ends it asks RewardTipManager to remove the tip from the activity behind this view's
 * context, and detaching the view cancels the timer.
 */
package com.solbeno.red.mode.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.RewardTipManager;
import app.config2.AppUtils;

import com.monarch.mushroom.urgently.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {



    public TextView countdownText;
    public CountDownTimer countDownTimer;

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs while the superclass constructor is still executing, so an override
        // must return a constant and not read subclass fields, which are not yet initialized.
        inflate(context, getLayoutId(), this);
    }



    public abstract int getLayoutId();



    public void setTextSize(float size) {

    }
    public void setTextColor(int color) {

    }
    public void setBackGroundColor(int color){

    }
    public void setText(String text) {

    }
    public void setViewHeight(int height) {

    }
    public void bindData(String text, String icon) {
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops a pending onFinish from removing a tip after this view has
        // left the window.
        cancelTimer();
    }

    public void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountdown(int second) {
        if (second <=0) {
            return;
        }
        if (findViewById(R.id.window_delayed) == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownText = findViewById(R.id.window_delayed);
        // The extra 500 ms makes the first tick round down to the full count: for second = 5 the
        // timer lasts 5500 ms, the ticks show 5, 4, 3, 2 and 1, and onFinish follows.
        countDownTimer = new CountDownTimer(second * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownText != null) {
                    long sec = millisUntilFinished / 1000;
                    countdownText.setText(String.format(Locale.CHINESE, "(%d秒)", sec));
                }
            }

            @Override
            public void onFinish() {
                RewardTipManager.getInstance().removeTipView(AppUtils.getInstance().getActivity(getContext()));
            }
        };
        countDownTimer.start();

    }
}
