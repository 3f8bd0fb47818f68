/*
 * Draws its background in code. Every setter stores one value and calls updateBackground, which
 * builds a new StateListDrawable of rounded GradientDrawables: the selected color when pressed or
 * selected, the plain color otherwise. Until a setter runs, the background is whatever the layout
 * gave; after that, any color or radius not yet set is 0.
 */
package com.solbeno.red.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 代码设置圆角、描边、背景色（选中/按下时为选择色）的 TextView
 */
public class ShapeTextView extends AppCompatTextView {

    public int backGroundColor;
    public int backGroundSelectedColor;
    public int radius;
    public int stroke;
    public int strokeColor;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackGroundColor(int color) {
        this.backGroundColor = color;
        updateBackground();
    }

    public void setBackGroundSelectedColor(int color) {
        this.backGroundSelectedColor = color;
        updateBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    /**
     * radius and stroke are passed to GradientDrawable as pixels, not dp.
     */
    private GradientDrawable createShape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A stroke width of 0 or less draws no border, whatever strokeColor holds.
        if (stroke > 0) {
            drawable.setStroke(stroke, strokeColor);
        }
        return drawable;
    }

    private void updateBackground() {
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // be added last. Added first, it would hide the pressed and selected looks.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, createShape(backGroundSelectedColor));
        background.addState(new int[]{android.R.attr.state_selected}, createShape(backGroundSelectedColor));
        background.addState(new int[]{}, createShape(backGroundColor));
        setBackground(background);
    }
}
