/*
 * A custom view that draws a full ring in the separator colour and, over it, an arc in the theme
 * colour starting at the top. setProgressNum stores the target and runs a plain Animation whose
 * every frame calls update. update scales the target by the frame's fraction, lets the listener
 * set the text and arc colour, and invalidates so that onDraw repaints the arc. The max, TextView
 * and listener should be set before setProgressNum to affect that run.
 */
package com.melrovan.edu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.melrovan.edu.R;

/**
 * A ring that fills up to progressNum of maxNum, animated over the given time; the listener words
 * the text shown in the bound TextView at each step.
 */
public class CircleProgressBarView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progressNum;
    private float updateProgressNum;
    /**
     * The value that fills the whole ring; progress beyond it still draws a single full ring.
     */
    private float maxNum = 100;
    private TextView textView;
    private OnAnimationListener onAnimationListener;

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke in pixels, shared by both rings.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(getResources().getColor(R.color.separtor_line_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.theme_color));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /** Fills the ring from 0 to progressNum in time ms (at once when time is 0). */
    public void setProgressNum(float progressNum, int time) {
        this.progressNum = progressNum;
        // Stops a fill still running, so its remaining frames do not overwrite the new target.
        clearAnimation();
        if (time <= 0) {
            // Jumps straight to the end state, still calling the listener once with
            // interpolatedTime 1.
            update(1f);
            return;
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                update(interpolatedTime);
            }
        };
        animation.setDuration(time);
        startAnimation(animation);
    }

    private void update(float interpolatedTime) {
        // At interpolatedTime 0.5 toward a target of 80, the arc is drawn at 40.
        updateProgressNum = interpolatedTime * progressNum;
        // The text and colour hooks run only with a listener; the text also needs a bound
        // TextView.
        if (onAnimationListener != null) {
            if (textView != null) {
                textView.setText(onAnimationListener.howToChangeText(interpolatedTime, updateProgressNum, progressNum));
            }
            onAnimationListener.howTiChangeProgressColor(progressPaint, interpolatedTime, updateProgressNum, progressNum);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke, so the ring's outer edge meets the view's bounds
        // instead of being clipped.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The arc starts at -90 degrees, the top, and sweeps the share of maxNum, capped at one
        // full turn: 40 of 100 sweeps 144 degrees.
        canvas.drawArc(oval, -90, 360 * Math.min(updateProgressNum / maxNum, 1f), false, progressPaint);
    }

    public interface OnAnimationListener {
        /** The text for the progress reached so far (updateProgressNum) on the way to normalProgressNum. */
        String howToChangeText(float interpolatedTime, float updateProgressNum, float normalProgressNum);

        /**
         * Called on every frame with the arc's paint, which it may recolour before the redraw.
         */
        void howTiChangeProgressColor(Paint progressPaint, float interpolatedTime, float updateProgressNum, float normalProgressNum);
    }
}
