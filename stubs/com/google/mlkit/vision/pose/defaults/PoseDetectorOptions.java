// Stand-in for ML Kit pose detection (com.google.mlkit:pose-detection): the detector's settings.
package com.google.mlkit.vision.pose.defaults;

/** Stream mode (video frames, tracking across them) or single-image mode. */
public final class PoseDetectorOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;

    private PoseDetectorOptions(int detectorMode) {
        this.detectorMode = detectorMode;
    }

    public static final class Builder {
        private int detectorMode = STREAM_MODE;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public PoseDetectorOptions build() {
            return new PoseDetectorOptions(detectorMode);
        }
    }
}
