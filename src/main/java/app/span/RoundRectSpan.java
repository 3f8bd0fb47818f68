/*
 * Span that draws its text on a rounded, filled rectangle. getSize measures the text, adds the
 * radius on both sides and stores the result in width, which draw then uses, so draw relies on
 * getSize having run first.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundRectSpan extends ReplacementSpan {

    public int radius;
    public int width;
    public int textColor = 0;
    public int backgroundColor;

    public RoundRectSpan(int radius,int textColor,int backgroundColor) {
        this.radius = radius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, radius 8 and text measuring 40 px gives a width of 56.
        return width = (int) (radius * 2 + paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle runs from the text's ascent to its descent around the baseline, not from
        // the line's top to its bottom.
        RectF rectF = new RectF(x , y + paint.ascent(), x + width, y + paint.descent() );
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A textColor of 0 means the paint's original color is used for the text.
        paint.setColor(textColor==0?oldColor:textColor);
        // The text starts one radius in from the left edge, which centers it in the measured
        // width.
        canvas.drawText(text, start, end, x + radius, y, paint);
    }
}
