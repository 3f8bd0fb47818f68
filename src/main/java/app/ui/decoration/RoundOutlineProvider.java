/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius in pixels and turns on
 * clipping to that outline.
 */
package app.ui.decoration;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪：按 view 大小给出圆角矩形轮廓，并打开按轮廓裁剪
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    public int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Uses the view's current size, so the outline follows the view when it is resized and the
        // outline is invalidated; clipping is switched on in the same call.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        view.setClipToOutline(true);
    }
}
