// Stand-in for ML Kit pose detection (com.google.mlkit:pose-detection): the landmarks found in one image.
package com.google.mlkit.vision.pose;

import java.util.ArrayList;
import java.util.List;

/** A detected pose; empty when no person was found. */
public final class Pose {
    private final List<PoseLandmark> landmarks;

    /** The stand-in's own constructor: a test builds the poses the detector reports. */
    public Pose(List<PoseLandmark> landmarks) {
        this.landmarks = new ArrayList<>(landmarks);
    }

    public List<PoseLandmark> getAllPoseLandmarks() {
        return landmarks;
    }

    /** The landmark of that type, or null when the pose has none. */
    public PoseLandmark getPoseLandmark(int landmarkType) {
        for (PoseLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }
}
