/*
 * Floating icon view, inflated from a layout, that the user can drag around the screen and tap.
 * Every touch goes to a GestureDetector. Its handler sends single taps, double taps and long
 * presses to an optional TouchListener, and feeds down, scroll and fling events to dragWindow.
 * dragWindow moves the view only when enabled, and keeps it inside the screen width and inside the
 * screen height minus the bottom margin and top padding. release and stopFrameAnimation tear down
 * the animation reference, and release also drops the context and listener.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import app.config2.ImageLoader;
import app.config2.ScreenUtils;

import com.monarch.mushroom.urgently.R;

public class ActiveWindowView extends RelativeLayout {

    /**
     * Screen size is read once at construction, so a later rotation or size change does not update
     * the drag bounds.
     */
    public final int screenWidth, screenHeight;
    /**
     * Both values default to 0. Both shrink the vertical drag range, and topPadding is also added
     * to the grab offset on ACTION_DOWN.
     */
    public int bottomMargin, topPadding;
    public Context context;
    /**
     * Dragging stays off until setEnable(true). Tap, double-tap and long-press callbacks reach the
     * listener either way.
     */
    public boolean enabled;
    public AnimationDrawable frameAnimation;

    public TouchListener clickListener;
    /**
     * Finger position inside the view, captured on ACTION_DOWN. It is subtracted from raw screen
     * coordinates while moving, so the view keeps the same grab point under the finger.
     */
    public float downX;
    public float downY;
    public GestureDetector gestureDetector;

    public ActiveWindowView(Context context) {
        this(context, null);
    }

    public ActiveWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the layout into this view itself, so the view_icon lookups below search this
        // view's own children.
        inflate(context, R.layout.view_active_window_layout, this);
        screenWidth = ScreenUtils.getInstance().getScreenWidth();
        screenHeight = ScreenUtils.getInstance().getScreenHeight();
        // Because the detector is always created here, onTouchEvent takes the gesture path.
        // Dragging then happens only through the handler's down, scroll and fling callbacks.
        gestureDetector = new GestureDetector(context, new GestureHandler());
    }

    // Drags the window with the finger, keeping it inside the screen bounds
    private void dragWindow(MotionEvent event){
        // A disabled view ignores everything, including recording the down offset.
        if (!enabled) return;
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_MOVE:
                // Example: screenWidth 1080, width 200, rawX 1000, downX 50 gives x 950. That is
                // clamped to 880, so the right edge stays on screen.
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                if (x < 0){
                    x = 0;
                }else if (x > screenWidth - getWidth()) {
                    x = screenWidth - getWidth();
                }
                if (y < 0){
                    y = 0;
                }else if (y > screenHeight - bottomMargin - topPadding - getHeight()) {
                    y = screenHeight - bottomMargin - topPadding - getHeight();
                }
                setX(x);
                setY(y);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Adding topPadding here makes the computed y equal rawY minus the grab point
                // minus topPadding. This shifts the view up by the padding relative to the finger.
                downY = event.getY() + topPadding;
                break;
        }
    }

    public void hide(){
        // Checks first, so the call does nothing when the view is already gone.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public void release(){
        // After this, the gesture callbacks find a null listener and do nothing, while dragging
        // still works.
        context = null;
        clickListener = null;
        if (frameAnimation != null){
            if (frameAnimation.isRunning()){
                frameAnimation.stop();
            }
            frameAnimation = null;
        }

    }

    /**
     * Same animation teardown as release, but it keeps the context and listener.
     */
    public void stopFrameAnimation(){
        if (frameAnimation != null){
            if (frameAnimation.isRunning()){
                frameAnimation.stop();
            }
            frameAnimation = null;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public View getImageView(){
        // Returns the same view_icon child that both setIcon overloads update, typed as a plain
        // View.
        return findViewById(R.id.view_icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whenever a detector exists, its result is returned directly. The else branch runs only
        // if gestureDetector is set to null, and then every event drags the view and is consumed.
        if (gestureDetector != null){
            return gestureDetector.onTouchEvent(event);
        }else {
            dragWindow(event);
        }
        return true;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIcon(String url){
        ImageView iconView = findViewById(R.id.view_icon);
        // Loads the image from the url through ImageLoader, skipping its memory cache. The final 0
        // is passed to the loader unchanged.
        ImageLoader.getInstance().displayImageSkipMemoryCache(iconView, url, 0);
    }

    public void setIcon(@DrawableRes int resId){
        ImageView iconView = findViewById(R.id.view_icon);
        // Returns silently if the layout has no view_icon child.
        if (iconView == null) return;
        iconView.setImageResource(resId);
    }


    public void setOnClickEventListener(TouchListener touchListener){
        this.clickListener = touchListener;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /**
     * A class with empty default methods rather than an interface, so a caller overrides only the
     * callbacks it needs.
     */
    public static class TouchListener {
        public void onLongPress(View view, MotionEvent e) {
        }

        public void onSingleTapConfirmed(View view, MotionEvent e) {
        }

        public void onDoubleTap(View view, MotionEvent e) {
        }
    }

    /**
     * Static bridge that lets the inner handler call the private drag logic on a given view.
     */
    public static void dispatchTouch(ActiveWindowView activeWindowView, MotionEvent e){
        activeWindowView.dragWindow(e);
    }

    public static TouchListener getClickListener(ActiveWindowView activeWindowView){
        return activeWindowView.clickListener;
    }

    /**
     * Inner class bound to the enclosing view. Tap-type gestures go to the listener, while down,
     * scroll and fling pass their event to dragWindow.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (getClickListener(ActiveWindowView.this) != null) {
                getClickListener(ActiveWindowView.this).onSingleTapConfirmed(ActiveWindowView.this, e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (getClickListener(ActiveWindowView.this) != null) {
                getClickListener(ActiveWindowView.this).onLongPress(ActiveWindowView.this, e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getClickListener(ActiveWindowView.this) != null) {
                getClickListener(ActiveWindowView.this).onDoubleTap(ActiveWindowView.this, e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // For a fling, e2 is the final event of the gesture, and its action is ACTION_UP.
            // dragWindow ignores that action, so the fling adds no movement of its own.
            dispatchTouch(ActiveWindowView.this, e2);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // In onScroll, e2 is the current ACTION_MOVE event, which dragWindow turns into a
            // clamped position.
            dispatchTouch(ActiveWindowView.this, e2);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouchEvent consume ACTION_DOWN. Android requires this for the
            // view to receive the rest of the gesture, and the detector needs it before it reports
            // scroll, tap or long press.
            dispatchTouch(ActiveWindowView.this, e);
            return true;
        }
    }

}
