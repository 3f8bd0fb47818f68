/*
 * A relative layout that inflates a fixed layout, reports where its submit view sits on screen and
 * how big it is, and shows three counters (day, month, quarter) using texts and format strings
 * from the app config. The position report happens on the first global layout pass only, because
 * the listener removes itself. refreshView seeds the counters from a stored comma-separated
 * string, or from the config when nothing is stored, and then starts a one-second timer. Each tick
 * adds random amounts to the counters, redraws them and saves them under the same preference key,
 * so the next refreshView starts from the raised values. Call release to cancel the timer.
 */
package com.solbeno.red.app.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppUtils;
import app.config2.PrefsHelper;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.entity.SuperDeblocking;

public class SuperUserInit extends RelativeLayout {

    /**
     * Receives the submit view, its screen x and y in location[0] and location[1], and its
     * measured width and height in size[0] and size[1].
     */
    public interface ViewLocationListener {
        void onViewLocated(View view, int[] location, int[] size);
    }

    public ViewLocationListener listener;

    public SuperUserInit(Context context) {
        this(context, null);
    }

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 加载布局
        inflate(context, R.layout.view_super_user_init, this);

        View submitView = findViewById(R.id.view_submit);
        // Set the listener through setLocationInScreenListener before the first layout pass;
        // otherwise this one-shot report finds the field null and nothing is delivered.
        submitView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View targetView = findViewById(R.id.view_submit);
                int[] location = new int[2];
                int[] size = new int[2];

                // 获取位置
                targetView.getLocationOnScreen(location);

                // 获取大小
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Because the listener was unregistered just above, later layout passes never
                // report again, even if the view moves or resizes.
                size[0] = targetView.getMeasuredWidth();   // 宽度
                size[1] = targetView.getMeasuredHeight();  // 高度

                if (listener != null) {
                    listener.onViewLocated(targetView, location, size);
                }
            }
        });
    }

    public void setLocationInScreenListener(ViewLocationListener listener) {
        this.listener = listener;
    }

    public TextView dayView;
    public TextView moonView;
    public TextView quarterView;

    /**
     * 按日显示的人数
     */
    public long dayCount;
    /**
     * 按月显示的人数
     */
    public long moonCount;
    /**
     * 按季显示的人数
     */
    public long quarterCount;


    public CountDownTimer countDownTimer;

    /**
     * The three counter views are looked up once and cached. If the config has no deblocking
     * entry, the texts are left unchanged, but the timer is still restarted.
     */
    public void refreshView() {
        if (dayView == null) {
            dayView = findViewById(R.id.tv_num1);
            moonView = findViewById(R.id.tv_num2);
            quarterView = findViewById(R.id.tv_num3);
        }

        SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            // A stored value takes precedence over the config so counts carry over between
            // sessions. The string must hold at least three comma-separated numbers; for example
            // "120,40,15" gives day 120, month 40 and quarter 15.
            String result = PrefsHelper.getInstance().getString("a");
            if (TextUtils.isEmpty(result)) {
                result = deblocking.getDeblocking_number_people();
            }

            if (!TextUtils.isEmpty(result)) {
                String[] array = result.split(",");
                dayCount = AppUtils.getInstance().parseLong(array[0]);
                moonCount = AppUtils.getInstance().parseLong(array[1]);
                quarterCount = AppUtils.getInstance().parseLong(array[2]);

                // Each format string must contain exactly one placeholder that accepts a long,
                // such as %d.
                dayView.setText(String.format(deblocking.getDay_format(), dayCount));
                moonView.setText(String.format(deblocking.getMoon_format(), moonCount));
                quarterView.setText(String.format(deblocking.getQuarter_format(), quarterCount));
            }

            TextView tips = findViewById(R.id.tv_tips);
            tips.setText(deblocking.getDeblocking_tips());

            TextView day_submit = findViewById(R.id.day_submit);
            day_submit.setText(deblocking.getDay_submit());

            TextView moon_submit = findViewById(R.id.moon_submit);
            moon_submit.setText(deblocking.getMoon_submit());

            TextView quarter_submit = findViewById(R.id.quarter_submit);
            quarter_submit.setText(deblocking.getQuarter_submit());

            TextView day_desc = findViewById(R.id.day_desc);
            day_desc.setText(deblocking.getDay_desc());
        }

        startCountDown();
    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // Cancelling first means repeated refreshView calls leave only one timer adding to the
        // counters.
        stopCountDown();
        // Runs for 24 hours with a 1000 ms tick, so at most 86400 ticks. onFinish is empty, so
        // counting stops after a day unless refreshView is called again.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
                if (deblocking == null) {
                    return;
                }

                // 随机增加
                dayCount += AppUtils.getInstance().randomInt(5, 10);
                // On each tick the day counter grows by randomInt(5, 10) and the month and quarter
                // counters by randomInt(2, 4). For example, a day count of 120 plus a drawn 7
                // becomes 127.
                moonCount += AppUtils.getInstance().randomInt(2, 4);
                quarterCount += AppUtils.getInstance().randomInt(2, 4);

                // 更新显示
                if (dayView != null) {
                    dayView.setText(String.format(deblocking.getDay_format(), dayCount));
                    moonView.setText(String.format(deblocking.getMoon_format(), moonCount));
                    quarterView.setText(String.format(deblocking.getQuarter_format(), quarterCount));
                }

                // Saved in the same "a" key and comma format that refreshView reads back, for
                // example "127,43,18".
                String result = dayCount + "," + moonCount + "," + quarterCount;
                PrefsHelper.getInstance().putString("a", result);
            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    private synchronized void stopCountDown() {
        // Clearing the field after cancel lets startCountDown create a fresh timer, and makes a
        // second stop a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The timer's anonymous class holds this view, so without this call it keeps ticking and
        // writing preferences after the view is gone.
        stopCountDown();
    }
}
