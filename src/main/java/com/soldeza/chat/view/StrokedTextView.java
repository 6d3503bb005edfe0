/*
 * When a stroke is set, onDraw runs TextView's own drawing twice with the one shared TextPaint:
 * first in stroke style and stroke colour, then in fill style with the saved colours. setStroke
 * and clearStroke only change the fields and request a redraw.
 */
package com.soldeza.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can carry an outline: setStroke draws the letters once more behind the
 * fill, in the stroke colour and width; clearStroke goes back to plain text.
 */
public class StrokedTextView extends TextView {
    /**
     * Width in pixels, as Paint.setStrokeWidth takes it; zero or below draws plain text.
     */
    public float strokeWidth;
    public int strokeColor;
    /**
     * Set while onDraw swaps the text colour, so the swap does not ask for another draw.
     */
    private boolean drawingStroke;

    public StrokedTextView(Context context) {
        super(context);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStroke(float width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        invalidate();
    }

    public void clearStroke() {
        // The colour is kept; only the zero width turns the outline off.
        this.strokeWidth = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The outline is the text drawn with a stroking paint in the stroke colour; the normal
        // fill is drawn over it.
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(strokeColor);
        super.onDraw(canvas);
        // The paint is shared with TextView, so its style must return to FILL before the second
        // pass, or the letters would come out hollow.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColors);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
