/*
 * Draws a row of odometer-style digit columns. Each column is a repeating 0–9 strip clipped into a
 * 24dp slot, and offsets holds each strip's vertical position. computeDigitOffsets turns value
 * into the offsets that centre each wanted digit. setValue posts a NumberUpdateTask, which either
 * snaps to those offsets or starts run() on a worker thread that eases the strips in.
 * RollingAnimator spins the strips continuously through startAnimation and stopAnimation.
 * Background threads write offsets while onDraw reads it.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.callalin.android.common.AttrsRes;
import cn.callalin.android.common.DrawableRes;
import cn.callalin.android.common.utils.CommonUtils;

import java.util.Arrays;

public class CheXianNumberView extends View implements Runnable {

    private Drawable backgroundDrawable;
    private Drawable slotDrawable;
    private Drawable digitBackgroundDrawable;

    /**
     * Only the lowest digitCount decimal places are shown; higher digits drop out through the
     * modulo in computeDigitOffsets.
     */
    int value;
    private int digitCount = 5;
    private int duration = 2000;
    private int scrollDistance = 1000;
    private int frameInterval = 30;
    private float digitGap;
    /**
     * Vertical gap between stacked digits; onDraw and computeDigitOffsets must use the same
     * spacing so the target digit lands on centre.
     */
    private final int digitPadding = CommonUtils.getDimenByDip(10);
    private Paint textPaint;
    private int digitTop;
    private int centerY;

    /**
     * Per column, the y position where the strip's digit 0 is centred; a value of centerY shows 0.
     */
    float[] offsets;

    private RollingAnimator animator;

    /**
     * Non-null while run() is active; startThread ignores calls during that time.
     */
    private Thread thread;

    public CheXianNumberView(Context context) {
        super(context);
        readAttributes(null);
    }

    public CheXianNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public CheXianNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private Rect getDigitRect(int index) {
        // Squares of 24dp separated by equal gaps, with one gap before the first square; index 2
        // starts at 2×24dp plus 3 gaps.
        int left = (int) (CommonUtils.getDimenByDip(24) * index + digitGap * (index + 1));
        return new Rect(left, digitTop, left + CommonUtils.getDimenByDip(24), digitTop + CommonUtils.getDimenByDip(24));
    }

    private void layoutDigits(int width, int height) {
        backgroundDrawable.setBounds(0, 0, width, height);
        // Space left after all squares, split into digitCount+1 gaps; for width 300px, 5 digits
        // and 24dp = 48px, the gap is (300−240)/6 = 10px.
        digitGap = (width - CommonUtils.getDimenByDip(24) * digitCount) * 1.0f / (digitCount + 1);
        digitTop = (height - CommonUtils.getDimenByDip(24)) / 2;
        centerY = height / 2;
        // Resets every strip so that each column shows 0 after a layout change.
        Arrays.fill(offsets, centerY);
    }

    private void drawDigitBackgrounds(Canvas canvas) {
        for (int i = 0; i < digitCount; i++) {
            digitBackgroundDrawable.setBounds(getDigitRect(i));
            digitBackgroundDrawable.draw(canvas);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrsRes.attrs);
            // Styled attribute indexes 0–3 give digit count, duration, frame interval and scroll
            // distance; any attribute that is absent keeps its default.
            digitCount = a.getInteger(0, digitCount);
            duration = a.getInteger(1, duration);
            frameInterval = a.getInteger(2, frameInterval);
            scrollDistance = a.getInteger(3, scrollDistance);
            a.recycle();
        }

        backgroundDrawable = getResources().getDrawable(DrawableRes.background);
        slotDrawable = getResources().getDrawable(DrawableRes.slot);
        digitBackgroundDrawable = getResources().getDrawable(DrawableRes.digitBackground);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(CommonUtils.getDimenByDip(16));
        // Allocated after digitCount is read so that the array length matches the column count.
        offsets = new float[digitCount];
    }

    final float[] computeDigitOffsets() {
        float[] offsets = new float[digitCount];
        for (int i = 0; i < digitCount; i++) {
            int exp = digitCount - i;
            // Extracts the digit at place exp-1; with 5 columns and value 12345, column 0 gives
            // 12345 % 100000 / 10000 = 1, and column 4 gives 5.
            int n = (value % ((int) Math.pow(10.0d, exp))) / ((int) Math.pow(10.0d, exp - 1));
            int height = 0;
            // Adds up the glyph heights plus padding of digits 0 through n-1, which is the
            // distance from 0 to n in onDraw's strip; subtracting it from centerY moves digit n to
            // the centre.
            for (int j = 0; j < n; j++) {
                Rect r = new Rect();
                textPaint.getTextBounds(String.valueOf(j), 0, 1, r);
                height += r.height() + digitPadding;
            }
            offsets[i] = centerY - height;
        }
        return offsets;
    }

    /**
     * Stops only the RollingAnimator spinner; a run() easing thread keeps going.
     */
    public final void stopAnimation() {
        if (animator != null) {
            animator.stop();
            animator = null;
        }
    }

    public final void setDigits(int digitCount, int duration, int scrollDistance) {
        this.digitCount = digitCount;
        this.duration = duration;
        this.scrollDistance = scrollDistance;
        // The new array is filled with centerY by layoutDigits, so every column shows 0 until the
        // next value arrives.
        this.offsets = new float[digitCount];
        layoutDigits(getWidth(), getHeight());
        postInvalidate();
    }

    public final void setValue(int number, boolean animate) {
        post(new NumberUpdateTask(this, number, animate));
    }

    public final void startAnimation() {
        if (this.animator != null) {
            animator.stop();
        }
        // The animator gets this exact array and changes it in place; once setValue or setDigits
        // replaces offsets, the spinning no longer shows on screen.
        animator = new RollingAnimator(this, offsets);
        animator.start();
    }

    public final void startThread() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    protected void onDraw(Canvas canvas) {
        this.backgroundDrawable.draw(canvas);
        for (int i = 0; i < digitCount; i++) {
            this.slotDrawable.setBounds(getDigitRect(i));
            this.slotDrawable.draw(canvas);
        }
        int j = 0;
        columns:
        while (j < offsets.length) {
            canvas.save();
            Rect rect = getDigitRect(j);
            // The clip starts 1dp below the slot top.
            rect.top += CommonUtils.getDimenByDip(1);
            canvas.clipRect(rect);
            int centerX = rect.left + (rect.width() / 2);
            float startY = offsets[j];
            // repeat the digits 0-9 downwards until the column is filled
            while (true) {
                for (int k = 0; k < 10; k++) {
                    String value = String.valueOf(k);
                    Rect r = new Rect();
                    textPaint.getTextBounds(value, 0, value.length(), r);
                    float left = centerX - (r.width() / 2);
                    float top = startY + (r.height() / 2);
                    // Glyphs whose baseline is above -10 are skipped, since they would fall
                    // outside the clip.
                    if (top > -10.0f) {
                        canvas.drawText(value, left, top, textPaint);
                    }
                    startY += digitPadding + r.height();
                    // The column ends once the next digit would start below the view. Each step
                    // adds a positive height, so the inner loop always reaches this exit.
                    if (startY > getHeight()) {
                        canvas.restore();
                        j++;
                        continue columns;
                    }
                }
            }
        }
        // Drawn last, so the digit backgrounds overlay the strips.
        this.drawDigitBackgrounds(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDigits(w, h);
    }

    public void run() {
        // Targets are fixed when the run starts; the finally block recomputes them only if the
        // column count changed.
        float[] digitOffsets = computeDigitOffsets();
        try {
            DecelerateInterpolator interpolator = new DecelerateInterpolator(1.0f);
            long start = System.currentTimeMillis();
            float[] startOffsets = new float[digitOffsets.length];
            for (int i = 0; i < digitOffsets.length; i++) {
                // Each strip starts scrollDistance pixels above its target, which puts higher
                // digits in view.
                startOffsets[i] = digitOffsets[i] - scrollDistance;
            }
            while (true) {
                long curr = System.currentTimeMillis();
                if (curr - start >= duration) {
                    break;
                }
                // DecelerateInterpolator(1) gives 1-(1-t)², so halfway through the duration the
                // factor is 0.75.
                float factor = interpolator.getInterpolation((curr - start) * 1.0F / duration);
                for (int i = 0; i < digitCount && i < startOffsets.length; i++) {
                    float d = startOffsets[i] - digitOffsets[i];
                    // This equals start + (target − start) × factor; for target 20 and distance
                    // 1000 the start is −980, and a factor of 0.75 gives −230.
                    d = startOffsets[i] - d * factor;
                    offsets[i] = d;
                }
                postInvalidate();
                // An interrupt during the sleep ends the loop through the catch, and finally still
                // puts the exact targets in place.
                Thread.sleep(frameInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // setDigits may have changed the digit count during the run
            offsets = digitOffsets.length == digitCount ? digitOffsets : computeDigitOffsets();
            postInvalidate();
            // Cleared last so that the next startThread can launch a new run.
            thread = null;
        }

    }
}
