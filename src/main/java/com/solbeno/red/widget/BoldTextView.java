/*
 * Text view that thickens its glyphs by drawing them with fill plus stroke. The stroke width comes
 * from XML, from the default, or from setStrokeWidth. The view can also be told in XML to report
 * itself as focused whatever its real focus state.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.common.R;

/**
 * TextView whose text paint uses a configurable stroke width.
 */
public class BoldTextView extends AppCompatTextView {

    /**
     * The default of 0.6 pixels applies when XML gives no value or the view is built in code.
     */
    public float strokeWidth = 0.6f;
    /**
     * Read once from XML and returned by isFocused. No method changes it after construction.
     */
    public boolean focused;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null){
            // Attributes come from the BoldMediumTextView styleable. The array is recycled
            // straight after reading, as TypedArray requires.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldMediumTextView);
            this.strokeWidth = typedArray.getFloat(R.styleable.BoldMediumTextView_boldMediumStrokeWidth, strokeWidth);
            this.focused = typedArray.getBoolean(R.styleable.BoldMediumTextView_boldMediumFocused, false);
            typedArray.recycle();
        }
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint settings are reapplied on every draw, so any change made elsewhere to the shared
        // paint's style or stroke width is overridden before each pass.
        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // invalidate schedules a redraw, so onDraw applies the new width.
        this.invalidate();
    }
}
