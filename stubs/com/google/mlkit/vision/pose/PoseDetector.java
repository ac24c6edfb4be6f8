// Stand-in for ML Kit pose detection (com.google.mlkit:pose-detection): the detector client.
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/** Finds the pose in an image. */
public interface PoseDetector extends AutoCloseable {
    Task<Pose> process(InputImage image);

    @Override
    void close();
}
