/*
 * Draws the badge as a Drawable of its own, so a toolbar icon built from layers can carry it as
 * one layer. Callers change the number with setCount, which asks the host to redraw, and the size
 * follows the larger side of the bounds.
 */
package com.valbetia.shopifysampleapp.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.valbetia.shopifysampleapp.R;

/**
 * The count on a toolbar icon: a filled circle in its top right corner with the number in it.
 * Nothing is drawn while the count is empty or "0".
 */
public class BadgeDrawable extends Drawable {
    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();
    /**
     * Starts empty, so nothing is drawn until setCount is called; it must never be null, because
     * draw calls isEmpty on it.
     */
    private String count = "";

    public BadgeDrawable(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(context.getResources().getColor(R.color.badge_background));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.badge_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        this.count = count;
        // Makes the view that holds this drawable redraw it.
        invalidateSelf();
    }

    public String getCount() {
        return count;
    }

    @Override
    public void draw(Canvas canvas) {
        if (count.isEmpty() || count.equals("0")) {
            return;
        }
        Rect bounds = getBounds();
        // For 48 by 48 bounds the radius is 12, so the centre sits 12 px in from the right and top
        // edges and the circle touches both edges.
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // Measures the text into the reused textBounds rect, so no Rect is allocated on each
        // frame.
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // drawText puts the baseline at y, so adding half the text height drops the digits to sit
        // about centred in the circle; Align.CENTER handles the x axis.
        canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
