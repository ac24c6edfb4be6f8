// Stand-in for CameraX (androidx.camera:camera-core): one camera frame handed to an analyzer.
package androidx.camera.core;

import android.graphics.Bitmap;

/** A frame; the analyzer closes it when done so the camera can hand on the next one. */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    ImageInfo getImageInfo();

    /** The frame as an upright-agnostic RGB bitmap. */
    Bitmap toBitmap();
}
