// Stand-in for ML Kit pose detection (com.google.mlkit:pose-detection): one body point of a pose.
package com.google.mlkit.vision.pose;

import android.graphics.PointF;

/** A body point in image coordinates (y grows downwards) and how likely it lies in the image. */
public final class PoseLandmark {
    public static final int LEFT_SHOULDER = 11;
    public static final int RIGHT_SHOULDER = 12;
    public static final int LEFT_HIP = 23;
    public static final int RIGHT_HIP = 24;
    public static final int LEFT_KNEE = 25;
    public static final int RIGHT_KNEE = 26;
    public static final int LEFT_ANKLE = 27;
    public static final int RIGHT_ANKLE = 28;

    private final int landmarkType;
    private final PointF position;
    private final float inFrameLikelihood;

    /** The stand-in's own constructor: a test builds the landmarks the detector reports. */
    public PoseLandmark(int landmarkType, PointF position, float inFrameLikelihood) {
        this.landmarkType = landmarkType;
        this.position = position;
        this.inFrameLikelihood = inFrameLikelihood;
    }

    public int getLandmarkType() {
        return landmarkType;
    }

    public PointF getPosition() {
        return position;
    }

    public float getInFrameLikelihood() {
        return inFrameLikelihood;
    }
}
