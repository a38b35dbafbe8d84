/*
 * Draws a countdown in seconds as optional day text, then hours, minutes and seconds in rounded
 * boxes separated by colons. setDownTime clamps the value, rebuilds the texts and their total
 * width through updateTimeText, and requests layout; onMeasure then reports that width by
 * boxHeight. startTimer runs TimerTickRunnable every second on a pool thread, which recomputes the
 * texts, posts a redraw and decrements downTime. downTime is therefore shared between that thread
 * and the UI thread. Detaching cancels the schedule.
 */
package com.galvafen.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvafen.sdk.common.manager.ThreadPoolExecutorOwn;
import com.galvafen.sdk.common.utils.DensityUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DownTimerTextView extends TextView {

    /**
     * These pixel defaults are replaced by dip-converted sizes in initPaints, which every
     * constructor calls.
     */
    private int boxWidth = 80;
    private int boxHeight = 90;
    private int boxPadding = 20;
    private int boxRadius = 8;
    private int boxColor = Color.parseColor("#E84A2D");
    private String dayText;
    private String hourText;
    private String minuteText;
    private String secondText;
    private final String separator = ":";
    /**
     * Remaining seconds. It is package-visible because TimerTickRunnable decrements it once per
     * tick.
     */
    long downTime;
    private Paint boxPaint;
    private Paint digitPaint;
    private ScheduledFuture scheduledTask;
    private Runnable tickRunnable = new TimerTickRunnable(this);
    private int totalWidth;

    public DownTimerTextView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        boxWidth = DensityUtils.dip2px(getContext(), 18);
        boxHeight = DensityUtils.dip2px(getContext(), 20);
        boxPadding = DensityUtils.dip2px(getContext(), 8);
        boxRadius = DensityUtils.dip2px(getContext(), 4);

        boxPaint = new Paint();
        boxPaint.setColor(boxColor);
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setAntiAlias(true);
        boxPaint.setTextSize(getTextSize());
        boxPaint.setStrokeWidth(0);
        boxPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setTextAlign(Paint.Align.CENTER);

        digitPaint = new Paint();
        digitPaint.setColor(Color.WHITE);
        digitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        digitPaint.setAntiAlias(true);
        digitPaint.setTextSize(getTextSize());
        digitPaint.setStrokeWidth(0);
        digitPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setTextAlign(Paint.Align.CENTER);

    }

    public DownTimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DownTimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void startTimer() {
        scheduledTask = ThreadPoolExecutorOwn.scheduleAtFixedRate(tickRunnable, 0, 1, TimeUnit.SECONDS);
    }

    public void updateTimeText() {
        // Splits downTime into padded texts and sums their drawing width. Example: 90061 s gives
        // day 1 with remainder 3661, then hours 01 with remainder 61, then minutes 01 and seconds
        // 01.
        totalWidth = 0;

        long tempTime = downTime;
        dayText = "" + tempTime / (24 * 3600);
        // A zero day count gives empty day text, which drawDayText skips. tempTime is left
        // unreduced because it is already under a day.
        if ("0".equals(dayText)) {
            dayText = "";
        } else {
            dayText += "天";
            totalWidth += measureText(dayText)[0];
            tempTime %= 24 * 3600;
            totalWidth += boxPadding;
        }
        hourText = "" + tempTime / 3600;
        if (hourText.length() == 1) {
            hourText = "0" + hourText;
        }
        tempTime %= 3600;
        // Without days the width is three boxes and two paddings; with boxWidth 36 and boxPadding
        // 16 that is 3×36 + 2×16 = 140.
        totalWidth += boxPadding;
        totalWidth += boxWidth;

        minuteText = "" + tempTime / 60;
        if (minuteText.length() == 1) {
            minuteText = "0" + minuteText;
        }
        tempTime %= 60;
        totalWidth += boxPadding;
        totalWidth += boxWidth;

        secondText = "" + tempTime;
        if (secondText.length() == 1) {
            secondText = "0" + secondText;
        }

        totalWidth += boxWidth;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. Before the first setDownTime totalWidth is 0, so
        // the view measures zero wide.
        setMeasuredDimension(totalWidth, boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startX = 0;
        startX = drawDayText(canvas, dayText, startX);

        // Each box is drawn before its digits so the text lands on top. drawDigits returns startX
        // advanced past the box and one padding, ready for the next pair.
        drawBox(canvas, startX);
        startX = drawDigits(canvas, hourText, startX);

        drawColon(canvas, startX);
        drawBox(canvas, startX);
        startX = drawDigits(canvas, minuteText, startX);

        drawColon(canvas, startX);
        drawBox(canvas, startX);
        drawDigits(canvas, secondText, startX);
    }

    public void drawBox(Canvas canvas, int startX) {
        RectF rect = new RectF(startX, 0, startX + boxWidth, getHeight());
        canvas.drawRoundRect(rect, boxRadius, boxRadius, boxPaint);
    }

    public int drawDigits(Canvas canvas, String text, int startX) {
        if (!TextUtils.isEmpty(text)) {
            // Offsetting the baseline by half of ascent plus descent centres the glyphs
            // vertically. Example: ascent −30 and descent 8 give gap 11, so on height 40 the
            // baseline is 31.
            float gap = Math.abs(digitPaint.ascent() + digitPaint.descent()) / 2;
            canvas.drawText(text, boxWidth / 2 + startX, gap + getHeight() / 2, digitPaint);
            startX += boxWidth + boxPadding;
        }
        return startX;
    }

    public void drawColon(Canvas canvas, int startX) {

        float gap = Math.abs(boxPaint.ascent() + boxPaint.descent()) / 2;
        // startX has already moved past the preceding padding, so startX minus half a padding puts
        // the colon in the middle of that gap.
        canvas.drawText(separator, startX - boxPadding / 2, gap + getHeight() / 2, boxPaint);
    }

    public int drawDayText(Canvas canvas, String text, int startX) {
        if (!TextUtils.isEmpty(text)) {
            int[] size = measureText(text);
            float gap = Math.abs(boxPaint.ascent() + boxPaint.descent()) / 2;
            // The day text is centred from x 0 regardless of startX. The next x becomes its width
            // plus one padding, matching what updateTimeText counted.
            canvas.drawText(text, size[0] / 2, gap + getHeight() / 2, boxPaint);
            startX = size[0] + boxPadding;
        }
        return startX;
    }

    private int[] measureText(String text) {
        boxPaint.setTextSize(getTextSize());
        Rect textBounds = new Rect();
        boxPaint.getTextBounds(text, 0, text.length(), textBounds);
        return new int[]{textBounds.width(), textBounds.height()};
    }

    public void setDownTime(long downTime) {
        // Negative values clamp to 0 and show as 00:00:00.
        this.downTime = downTime <= 0 ? 0 : downTime;
        updateTimeText();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scheduledTask != null) {
            // Passing true interrupts a tick already running on the pool thread.
            scheduledTask.cancel(true);
        }
        ThreadPoolExecutorOwn.get().remove(tickRunnable);
    }
}
