package com.meldetix.timerwodapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class DotMatrixView extends View {

    public final Paint dotPaint;
    public final Paint glowPaint;
    /**
     * At -500 the highlighted band covers columns -5 to -1, left of the view, so no column glows
     * until the offset reaches zero or more.
     */
    public float offset = -500f;
    public final int spacing = 100; // Interval between dots

    public DotMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize the paintbrush for dots
        dotPaint = new Paint();
        dotPaint.setColor(context.getColor(R.color.dark_orange));
        dotPaint.setStyle(Paint.Style.FILL);

        // Initialize the paintbrush for shadows
        glowPaint = new Paint();
        glowPaint.setColor(context.getColor(R.color.white));
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setShadowLayer(10, 0, 0, context.getColor(R.color.orange_float_btn)); // Light orange glow

        // Software layer so the glow shadow is rendered
        setLayerType(LAYER_TYPE_SOFTWARE, glowPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the dot grid, highlighting the columns around the offset
        for (int x = 0; x < getWidth(); x += spacing) {
            // Both loops start at 0, so dots sit on the left and top edges, and the last row and
            // column lie below the view's size.
            for (int y = 0; y < getHeight(); y += spacing) {
                // Columns (int)(offset/100) through +4 get radii 3, 10, 15, 15 and 7. For example,
                // offset 250 highlights columns 2 to 6 (x 200 to 600). The cast truncates toward
                // zero, so offsets from -99 to 99 all start at column 0.
                float dynamicOffset = offset / spacing; // Divide offset by spacing
                if (x/spacing == (int) dynamicOffset) {
                    canvas.drawCircle(x, y, 3f, glowPaint); // Main dot (highlighted)
                } else if (x/spacing == (int) dynamicOffset + 1) {
                    canvas.drawCircle(x, y, 10f, glowPaint); // Main dot (highlighted)
                }else if (x/spacing == (int) dynamicOffset + 2) {
                    canvas.drawCircle(x, y, 15f, glowPaint); // Main dot (highlighted)
                }else if (x/spacing == (int) dynamicOffset + 3) {
                    canvas.drawCircle(x, y, 15f, glowPaint); // Main dot (highlighted)
                }else if (x/spacing == (int) dynamicOffset + 4) {
                    canvas.drawCircle(x, y, 7f, glowPaint); // Main dot (highlighted)
                }
                else {
                    canvas.drawCircle(x, y, 2.5f, dotPaint); // Regular dot
                }
            }
        }
    }
}
