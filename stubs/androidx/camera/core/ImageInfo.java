// Stand-in for CameraX (androidx.camera:camera-core): metadata of one camera frame.
package androidx.camera.core;

/** How the frame must be turned to stand upright. */
public interface ImageInfo {
    int getRotationDegrees();
}
