/*
 * Frame layout that wraps one child ImageView created on demand. While an image is set, it loops a
 * diagonal shake, moving the whole layout 30 dp right and down and back. The child must be created
 * through createImageView, setSize or setLayoutSize before image, scale or position calls have any
 * effect. The loop starts from setImageResource with a nonzero id, playAnimation or
 * resumeAnimation, and stops on a zero id or on detach. At most one AnimatorSet exists at a time.
 */
package com.solbeno.red.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GifImageView extends FrameLayout {
    public AnimatorSet animatorSet;
    public ImageView imageView;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel. For example, 30 dp at density 2.75 is 82.5, plus 0.5 gives
     * 83.0, truncated to 83 px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void startTranslateLoop() {
        // The animatorSet check keeps repeated calls from stacking loops. No loop starts until a
        // child image view exists.
        if (animatorSet != null || imageView == null) {
            return;
        }

        final int offset = dpToPx(30);

        // X轴位移动画: 0 -> offset -> 0
        ValueAnimator xAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, offset);

        // Y轴位移动画: 与X同步，0 -> offset -> 0
        ValueAnimator yAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, offset);

        xAnim.setDuration(250); // X轴 250ms完成一次0->offset
        xAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Infinite REVERSE repeats make one full swing take 500 ms. Both animators share the same
        // timing, so the path stays diagonal.
        xAnim.setRepeatCount(ValueAnimator.INFINITE);
        xAnim.setRepeatMode(ValueAnimator.REVERSE); // 回到0实现无缝循环

        yAnim.setDuration(250); // Y轴与X轴同步
        yAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        yAnim.setRepeatCount(ValueAnimator.INFINITE);
        yAnim.setRepeatMode(ValueAnimator.REVERSE);

        animatorSet = new AnimatorSet();
        // The animators target this layout's translation properties, not the child, so the whole
        // frame moves. The setX and setY overrides below do not interfere, because translation is
        // set separately.
        animatorSet.playTogether(xAnim, yAnim);
        animatorSet.start();
    }

    private void stopTranslateLoop() {
        if (animatorSet != null) {
            // Cancel leaves the translation wherever it stopped. The field is cleared so the next
            // start builds a fresh set.
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void createImageView(int width, int height) {
        // Each call adds another ImageView and points the field at the newest one. Earlier views
        // stay in the layout.
        imageView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        addView(imageView, layoutParams);
    }

    /**
     * setSize and setLayoutSize are both plain aliases of createImageView.
     */
    public void setSize(int width, int height) {
        createImageView(width, height);
    }

    public void setLayoutSize(int width, int height) {
        createImageView(width, height);
    }

    public boolean hasImageView() {
        return imageView != null;
    }

    /**
     * playAnimation and resumeAnimation both start a new loop only if none is running and a child
     * exists. There is no pause, so resume does not continue from an old position.
     */
    public void playAnimation() {
        startTranslateLoop();
    }

    public void resumeAnimation() {
        startTranslateLoop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window cancels the loop. Reattaching does not restart it until one of the
        // start calls runs.
        stopTranslateLoop();
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (imageView != null) {
            imageView.setAdjustViewBounds(adjustViewBounds);
        }
    }

    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            // A zero id clears the image and stops the loop, and any other id starts the loop if
            // it is not running. Without a child, nothing happens, including the animation.
            if (resId == 0) {
                stopTranslateLoop();
            } else {
                startTranslateLoop();
            }
        }
    }

    public void setLocationX(float x) {
        if (imageView != null) {
            if (imageView != null) {
                imageView.setX(x);
            }
            invalidate();
        }
    }

    public void setLocationY(float y) {
        if (imageView != null) {
            imageView.setY(y);
            invalidate();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void setX(float x) {
        setLocationX(x);
    }

    @Override
    public void setY(float y) {
        setLocationY(y);
    }
}
