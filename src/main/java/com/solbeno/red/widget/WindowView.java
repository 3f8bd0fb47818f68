/*
 * A frame inflated from an ad layout that hosts a tab image the user can drag and tap. setAdInfo
 * finds the tab, makes this view its touch listener and loads the cover image, so dragging and
 * tapping work only after setAdInfo gets a non-null config. onMeasure stores the measured size,
 * and onTouch uses it as the bounds when it moves the tab with the finger. Every touch event is
 * also fed to a GestureDetector, whose tap handler opens the ad's H5 page in HtmlActivity or,
 * failing that, routes its jump URL.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.appinfo.UriRouter;
import app.config2.AppUtils;
import app.config2.ImageLoader;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.entity.CplAdConfig;

public class WindowView extends FrameLayout implements View.OnTouchListener {

    /**
     * These hold the size from the last onMeasure and serve as the right and bottom limits when
     * dragging the tab.
     */
    public int measuredWidth;
    public int measuredHeight;

    /**
     * These are static, so they are shared by every instance and overwritten on each ACTION_DOWN.
     */
    public static float downRawX;
    public static float downRawY;
    public float rawX;
    public float rawY;
    /**
     * This is where the finger touched inside the tab. Subtracting it on move keeps the tab from
     * jumping so that its corner sits under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    public ImageView tabView;
    public final GestureDetector gestureDetector;

    public WindowView(@NonNull Context context) {
        this(context, null);
    }

    public WindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.window_ad, this);
        gestureDetector = new GestureDetector(getContext(), new WindowGestureListener());
    }

    // 按测量模式计算宽高
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width, height;
        //Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // EXACTLY takes the larger of the spec size and current width plus padding, e.g.
                // spec 1080, width 1080, padding 10+10 gives 1100. getWidth is 0 before the first
                // layout.
                width = Math.max(getContentWidth(), widthSize);
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST ignores the limit and uses the current width plus padding unclamped.
                width = getContentWidth();
                break;
            case MeasureSpec.UNSPECIFIED:
                width = widthSize;
                break;
            default:
                width = 0;
                break;
        }

        //Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = Math.max(getContentHeight(), heightSize);
                break;
            case MeasureSpec.AT_MOST:
                height = getContentHeight();
                break;
            case MeasureSpec.UNSPECIFIED:
                height = heightSize;
                break;
            default:
                height = 0;
                break;
        }

        // onTouch reads these to keep the dragged tab inside the view.
        measuredWidth = width;
        measuredHeight = height;
        setMeasuredDimension(width, height);
    }

    /**
     * 获取宽度
     *
     * @return width
     */
    private int getContentWidth() {
        return getWidth() + getPaddingLeft() + getPaddingRight();
    }

    /**
     * 获取高度
     *
     * @return height
     */
    public int getContentHeight() {
        return getHeight() + getPaddingTop() + getPaddingBottom();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = e.getX();
                touchOffsetY = e.getY();
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = e.getRawX();
                rawY = e.getRawY();
                if (tabView != null) {
                    //按下要移动的坐标 - 按下时手指在view中的的坐标
                    float x = rawX - touchOffsetX;
                    float y = rawY - touchOffsetY;
                    if (x < 0) {
                        x = 0;
                    } else if (x > measuredWidth - tabView.getWidth()) {
                        x = measuredWidth - tabView.getWidth();
                    }

                    if (y < 0) {
                        y = 0;
                    } else if (y > measuredHeight - tabView.getHeight()) {
                        y = measuredHeight - tabView.getHeight();
                    }
                    tabView.setX(x);
                    tabView.setY(y);
                }
                break;
            default:
                break;
        }

        // Every event, moves included, reaches the detector, and its result decides whether the
        // touch is consumed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(e);
        } else {
            return false;
        }
    }

    public class WindowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here consumes the down, so the rest of the gesture keeps arriving and
            // a tap can be recognised.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The config is read again from the app config at tap time, not from the object passed
            // to setAdInfo.
            CplAdConfig cplAd = AppUtils.getInstance().getAppConfig().getCpl_ad();
            if (cplAd != null && !TextUtils.isEmpty(cplAd.getH5())) {
                Intent intent = new Intent(getContext(), HtmlActivity.class);
                intent.putExtra("url", cplAd.getH5());
                // NEW_TASK is required when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                // The jump URL is used only when H5 is empty. If both are empty, a tap does
                // nothing.
                if (cplAd != null && !TextUtils.isEmpty(cplAd.getJump_url())) {
                    UriRouter.openUri(cplAd.getJump_url());
                }
            }

            return super.onSingleTapUp(e);
        }
    }


    public void setAdInfo(CplAdConfig cplAd) {
        // A null config returns early and leaves any earlier tab and image as they were.
        if (cplAd == null) {
            return;
        }
        // The tab is looked up only here, so until this runs tabView is null and move events skip
        // the repositioning.
        tabView = findViewById(R.id.window_tab);
        tabView.setOnTouchListener(this);
        ImageLoader.getInstance().displayImageSkipMemoryCache(tabView, cplAd.getCover());
    }
}
