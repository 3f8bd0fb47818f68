/*
 * Draws a horizontal round-capped progress bar with a speech-bubble label riding above the current
 * position. onSizeChanged builds a straight track path and gives it to a PathMeasure. onDraw then
 * draws the track, the filled segment up to progress times the track length, and the bubble whose
 * arrow points at that spot. progress is treated as a fraction of the track, so 0.5 puts the fill
 * end and the bubble at the midpoint. setProgress stores it and recomputes the label; it is called
 * either directly or by the animator started in animateProgress. Setters that touch a paint update
 * it at once, but none of them invalidate, so style changes appear on the next redraw.
 */
package com.solbeno.red.books.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ad.manager.AdDataStore;
import app.config2.ScreenUtils;

import com.monarch.mushroom.urgently.R;

public class BubbleProgressView extends View {

    /**
     * These two values are raw pixels. Unlike progressHeight, they are not converted from dp.
     */
    public float arrowWidth = 5f, bubbleRadius = 6f;
    public float progressHeight = ScreenUtils.getInstance().dp2px(16f);//进度条高度
    public float progress;//当前进度
    public Paint barPaint;//进度条画笔
    public Paint bubblePaint;//气泡中底部条画笔
    public Paint textPaint;//进度数字画笔
    public Path bubblePath;// 气泡path
    public Path progressPath;//单前进度条path
    public Path bgPath;//进度条轨迹
    public PathMeasure pathMeasure;
    public Paint.FontMetricsInt fontMetrics;
    /**
     * Turning this off only skips painting the bubble and its text; the bubble path is still
     * rebuilt on each draw.
     */
    public boolean showTips = true;
    public int progressBgColor = Color.WHITE;
    public int progressColor;

    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    public ProgressListener progressListener;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * This holds the end value of the last animateProgress call. drawProgress compares the drawn
     * progress with it for exact equality to decide when to notify the listener.
     */
    public float targetProgress;

    public void animateProgress(float progress, long time) {
        targetProgress = progress;
        // The "progress" property resolves to setProgress. Each animation starts from 0, whatever
        // the current progress is.
        ObjectAnimator.ofFloat(this, "progress", 0, progress).setDuration(time).start();
    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public int tipsTextColor = Color.WHITE;
    public float tipsTextSize = ScreenUtils.getInstance().dp2px(12f);
    /**
     * This is padding in pixels, added to the measured text width and height to size the bubble
     * box.
     */
    public float margins = 15;
    public String tipsFormat;
    public boolean formatTips = false;
    /**
     * Field initialisers run before the constructor body, so both the format and the text start as
     * the loading tips string. Because formatTips is false by default, setProgress copies the
     * format unchanged.
     */
    public String tipsText = tipsFormat = AdDataStore.getInstance().getStrings().getData_loading_tips();

    public void setProgressBgColor(int color) {
        progressBgColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setTipsTextColor(int color) {
        tipsTextColor = color;
        textPaint.setColor(color);
    }

    public void setTipsFormat(String tipsFormat) {
        this.tipsFormat = tipsFormat;
    }


    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
        // The track's vertical position was computed in onSizeChanged, so it keeps the height that
        // was in effect at the last size change.
        barPaint.setStrokeWidth(progressHeight);
    }

    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
        textPaint.setTextSize(tipsTextSize);
        // drawBubble centres text with these metrics, so they must follow every size change.
        fontMetrics = textPaint.getFontMetricsInt();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStyle(Paint.Style.STROKE);
        // Stroking the track with a width equal to the bar height draws a bar that tall, centred
        // on the track line. The round caps stick out half a height past each end.
        barPaint.setStrokeWidth(progressHeight);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(tipsTextColor);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);


        bgPath = new Path();
        progressPath = new Path();
        bubblePath = new Path();
        pathMeasure = new PathMeasure();
        // The bar fill and the bubble share this default colour. setProgressColor changes only the
        // bar, not the bubble.
        progressColor = getResources().getColor(R.color.colorAccent2);
        bubblePaint.setColor(getResources().getColor(R.color.colorAccent2));


        fontMetrics = textPaint.getFontMetricsInt();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawBubble(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Track runs from 30px to width - 30px, two bar heights above the bottom
        bgPath.reset();
        bgPath.moveTo(30f, h - progressHeight * 2);
        bgPath.lineTo(w - 30, h - progressHeight * 2);
        // The measured length is w - 60, for example 540 for a 600px-wide view.
        pathMeasure.setPath(bgPath, false);
        invalidate();
    }

    private void drawBubble(Canvas canvas) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(tipsText)) {
            textPaint.getTextBounds(tipsText, 0, tipsText.length(), bounds);//获得文字长宽
        }
        // With empty text the bounds stay zero, so the box is just the 15px margins on each side.
        int bgTextLength = (int) (bounds.width() + margins);
        int bgTextHeight = (int) (bounds.height() + margins);

        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];
        float distance = progress * pathMeasure.getLength();
        // getPosTan pins the distance to between 0 and the track length. A progress above 1
        // therefore leaves the bubble at the track end.
        pathMeasure.getPosTan(distance, pos, tan);


        // The arrow tip sits progressHeight above the track centre, which is half a bar height
        // above the bar's top edge. Its base is arrowWidth higher and spans arrowWidth to each
        // side.
        bubblePath.moveTo(pos[0], pos[1] - progressHeight);
        bubblePath.lineTo(pos[0] + arrowWidth, pos[1] - arrowWidth - progressHeight);
        bubblePath.lineTo(pos[0] - arrowWidth, pos[1] - arrowWidth - progressHeight);
        bubblePath.close();

        // The box slides against the arrow as progress grows. With a 100px text box and progress
        // 0.25 it reaches 25 + 8 px left of the arrow and 75 + 8 px right, where 8 is arrowWidth
        // plus half of bubbleRadius. At 0 the box sits to the right of the arrow, and at 1 it sits
        // to the left.
        RectF rectF = new RectF(pos[0] - arrowWidth - bubbleRadius / 2f - (progress) * (bgTextLength),
                pos[1] - arrowWidth - progressHeight - (bgTextHeight),
                pos[0] + arrowWidth + bubbleRadius / 2f + (1 - progress) * (bgTextLength),
                pos[1] - arrowWidth - progressHeight);
        bubblePath.addRoundRect(rectF, bubbleRadius, bubbleRadius, Path.Direction.CW);
        if (showTips) {
            canvas.drawPath(bubblePath, bubblePaint);
        }
        // Ascent is negative. With ascent -28 and bottom 8, (36)/2 - 8 = 10, so the baseline sits
        // 10px below the box centre, which centres the glyphs.
        float baseline = rectF.centerY() + ((fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom);//文字的中心
        if (showTips) {
            canvas.drawText(tipsText, rectF.centerX(), baseline, textPaint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        if (formatTips) {
            // The format needs one integer specifier and gets the percentage truncated, so a
            // progress of 0.456 gives 45.
            tipsText = String.format(tipsFormat, (int) (progress * 100));
        } else {
            tipsText = tipsFormat;
        }
        invalidate();
    }

    private void drawProgress(Canvas canvas) {
        progressPath.reset();
        barPaint.setColor(progressBgColor);
        canvas.drawPath(bgPath, barPaint);
        float distance = progress * pathMeasure.getLength();
        // progressPath was reset above, so it holds only the segment from the track start to the
        // current distance.
        pathMeasure.getSegment(0, distance, progressPath, true);
        barPaint.setColor(progressColor);
        canvas.drawPath(progressPath, barPaint);
        // The listener is one-shot: it fires from a draw whose progress equals the target and is
        // then cleared. It must be set again before each animation that should report.
        if (progress == targetProgress && progressListener != null) {
            progressListener.onProgressChanged(progress);
            progressListener = null;
        }
    }

}
