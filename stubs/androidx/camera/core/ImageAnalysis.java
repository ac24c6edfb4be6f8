// Stand-in for CameraX (androidx.camera:camera-core): the analysis use case. The stand-in camera
// delivers no frames, so the analyzer set here is never called by the camera itself.
package androidx.camera.core;

import java.util.concurrent.Executor;

/** Hands each camera frame to its analyzer on the given executor. */
public final class ImageAnalysis extends UseCase {
    /** Receives the frames; it must close each one. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Analyzer analyzer;
    private Executor executor;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
