package com.meldetix.timerwodapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.CameraPositionListener;
import common.SquatChallengeMode;

/**
 * Sits over the camera preview: draws the tracked body (mirrored, as the front camera shows it)
 * and keeps the squat session's state, that is its phase, the squat count and who is told when the
 * body enters or leaves the frame. The count goes up, or down towards zero when the session was
 * given a number of squats to do.
 */
public final class GraphicOverlay extends View {
    private final Paint bonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PointF[]> bones = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;

    private SquatChallengeMode squatChallengeMode = SquatChallengeMode.PRE;
    private int squatCount;
    private boolean countingDown;
    private long timerStartMs;
    private CameraPositionListener cameraPosListener;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        bonePaint.setColor(Color.WHITE);
        bonePaint.setStrokeWidth(8f);
    }

    public SquatChallengeMode getSquatChallengeMode() {
        return squatChallengeMode;
    }

    /** Entering TIMER_START marks the time squats are timed from. */
    public void setSquatChallengeMode(SquatChallengeMode mode) {
        if (mode == SquatChallengeMode.TIMER_START && squatChallengeMode != SquatChallengeMode.TIMER_START) {
            timerStartMs = SystemClock.elapsedRealtime();
        }
        squatChallengeMode = mode;
    }

    public int getSquatCount() {
        return squatCount;
    }

    /** A count above zero set before the timer runs is a number of squats left to do. */
    public void setSquatCount(int count) {
        squatCount = count;
        countingDown = count > 0 && squatChallengeMode != SquatChallengeMode.TIMER_START;
    }

    public void setCameraPosListener(CameraPositionListener listener) {
        cameraPosListener = listener;
    }

    /** Counts one squat while the timer runs; before and after it squats are not counted. */
    public void addSquat() {
        if (squatChallengeMode != SquatChallengeMode.TIMER_START || (countingDown && squatCount == 0)) {
            return;
        }
        squatCount += countingDown ? -1 : 1;
        if (cameraPosListener != null) {
            cameraPosListener.onSquatCounted(SystemClock.elapsedRealtime() - timerStartMs);
        }
    }

    public void setInFrame(boolean inFrame) {
        if (cameraPosListener != null) {
            cameraPosListener.updateViewVisibility(inFrame);
        }
    }

    /** The body's bones as pairs of points in the image (width x height) to draw. */
    public void setBones(List<PointF[]> newBones, int width, int height) {
        bones.clear();
        bones.addAll(newBones);
        imageWidth = width;
        imageHeight = height;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        // The image fills the view (centre crop); the front camera's picture is mirrored.
        float scale = Math.max(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
        float dx = (getWidth() - imageWidth * scale) / 2f;
        float dy = (getHeight() - imageHeight * scale) / 2f;
        for (PointF[] bone : bones) {
            canvas.drawLine(getWidth() - (bone[0].x * scale + dx), bone[0].y * scale + dy,
                    getWidth() - (bone[1].x * scale + dx), bone[1].y * scale + dy, bonePaint);
        }
    }
}
