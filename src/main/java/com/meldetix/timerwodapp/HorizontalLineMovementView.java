package com.meldetix.timerwodapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class HorizontalLineMovementView extends View {
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int baseColor;
    public final int highlightColor;
    public float zAxis;
    public HorizontalLineMovementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseColor = getContext().getColor(R.color.dark_orange);
        highlightColor = getContext().getColor(R.color.white);
        zAxis = 5F;
        // Configure line style
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);//solid color
        linePaint.setStrokeWidth(10f); // Line thickness
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This replaces the constructor's 10px stroke with 10% of the measured height (200px gives
        // 20px), and onDraw's edge insets depend on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set initial stroke width based on view size
        linePaint.setStrokeWidth(getMeasuredHeight() * 0.1f); // 10% of view height
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Get view dimensions
        float width = getWidth();
        float height = getHeight();

        // Starting and ending coordinate calculations
        float startX = width * 0.1f;  // Start at 10% from the left
        float endX = width * 0.9f;    // End at 90% from the left

        // Vertical position from 0 to 5 on Z-axis
        float yPos;
        // zAxis maps to y: 0 or less is the bottom edge inset by half the stroke, 5 or more is the
        // top, and 2.5 to 3.5 is the center. In between, y is linear; with height 200 and stroke
        // 20, z=1.25 gives 190 - 0.5*(190-100) = 145.
        if (zAxis <= 0) {
            yPos = height - linePaint.getStrokeWidth() / 2; // Closer
        } else if (zAxis >= 5) {
            yPos = linePaint.getStrokeWidth() / 2; // Farther
        } else if (zAxis >= 2.5f && zAxis <= 3.5f) {
            yPos = height / 2; // Center of the vertical position
        } else {
            // Linear interpolation for the range 0-2.5 and 3.5-5
            if (zAxis < 2.5f) {
                yPos = height - linePaint.getStrokeWidth() / 2 - ((zAxis / 2.5f) * (height - linePaint.getStrokeWidth() / 2 - height / 2));
            } else {
                yPos = height / 2 - ((zAxis - 3.5f) / 1.5f) * (height / 2 - linePaint.getStrokeWidth() / 2);
            }
        }

        // The side segments are drawn before the color is set, so they use the color left by the
        // previous draw, or the Paint default on the first frame.
        canvas.drawLine(0, height / 2f, startX, height / 2f, linePaint);
        canvas.drawLine(endX, height / 2f, width, height / 2f, linePaint);

        // Draw line based on the screen side being viewed
        if (zAxis>=2.5F && zAxis<=3.5F)
            linePaint.setColor(highlightColor);
        else
            linePaint.setColor(baseColor);

        // Only the 2.5 to 3.5 band draws in the highlight color.
        canvas.drawLine(startX, yPos, endX, yPos, linePaint);
    }
    public float getZAxis() {
        return zAxis;
    }
    public void setZAxis(float zAxis) {
        // This doesn't call invalidate(), so the caller must request a redraw.
        this.zAxis = zAxis;
    }
}
