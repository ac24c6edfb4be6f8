package com.meldetix.timerwodapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class OverLineTextView extends AppCompatTextView {

    public final Paint linePaint;

    public OverLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Initialize the paint with init settings
        linePaint = new Paint();
        // The line color is copied once at construction; later text color changes don't affect it.
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(7);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = getText().toString();
        // Empty text draws no line. The line's y is the baseline plus half of ascent+descent, the
        // middle of the glyph box, since ascent is negative.
        if (!text.isEmpty()) {
            // Calculate the width of the text for later positioning (centered)
            float textWidth = getPaint().measureText(text);
            // The line spans the centered text plus 12% of its width on each side. With width 400
            // and text 200, it runs from 76 to 324.
            float startX = textWidth*0.12F;
            float endX = getWidth()-textWidth;

            // Right end of the line, extended past the text
            float lineEndX = (getWidth()+textWidth)/2+startX ;

            // Position the line at the center of the text

            float lineY = getBaseline() + (getPaint().ascent() + getPaint().descent()) / 2 ;

            // Draw the line corresponding to the text size
            canvas.drawLine(endX/2-startX, lineY, lineEndX, lineY, linePaint);
        }
    }
}
