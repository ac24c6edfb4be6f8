// Stand-in for ML Kit pose detection (com.google.mlkit:pose-detection). There is no model: the
// detector reports, one per processed image, the poses a test has handed to handPoses(); with none
// left it reports an empty pose (nobody in the image).
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;

/** Hands out pose detector clients. */
public final class PoseDetection {
    private static final Deque<Pose> handedPoses = new ArrayDeque<>();

    private PoseDetection() {
    }

    public static PoseDetector getClient(PoseDetectorOptions options) {
        return new PoseDetector() {
            private boolean closed;

            @Override
            public Task<Pose> process(InputImage image) {
                if (closed) {
                    return Tasks.forException(new IllegalStateException("The detector is closed"));
                }
                Pose pose;
                synchronized (handedPoses) {
                    pose = handedPoses.poll();
                }
                return Tasks.forResult(pose != null ? pose : new Pose(Collections.emptyList()));
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }

    /** The stand-in's own entry: the poses the next processed images are reported to show, in order. */
    public static void handPoses(Pose... poses) {
        synchronized (handedPoses) {
            handedPoses.addAll(Arrays.asList(poses));
        }
    }
}
