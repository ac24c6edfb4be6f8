// Stand-in for CameraX (androidx.camera:camera-core): the preview use case. The stand-in camera has
// no sensor, so a preview never receives a picture.
package androidx.camera.core;

/** Shows the camera picture on the surface its provider hands it. */
public final class Preview extends UseCase {
    /** The view side that provides the surface (androidx.camera.view.PreviewView). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
