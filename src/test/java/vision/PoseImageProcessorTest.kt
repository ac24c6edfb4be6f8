/*
 * Feeds hand-built poses frame by frame to PoseImageProcessor and reads the squat count and
 * in-frame reports off a GraphicOverlay. body draws an upright figure and moves both hips down and
 * outward to bend the knees. see idles the main looper after each batch, so work posted there
 * reaches the overlay before assertions read it. The overlay counts only in TIMER_START mode, and
 * a run of deep frames counts once on the return to standing.
 */
package vision

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseLandmark
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import com.meldetix.timerwodapp.GraphicOverlay
import common.CameraPositionListener
import common.SquatChallengeMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A frame of the camera; the pose stand-in decides what it shows. */
val frame = object : ImageProxy {
    override fun close() {}
    override fun getImageInfo() = ImageInfo { 0 }
    override fun toBitmap(): Bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
}

/** A body facing the camera whose hips sit [hipDrop] px lower and [hipBack] px further out than standing. */
fun body(hipDrop: Float = 0f, hipBack: Float = 0f): Pose {
    val points = mapOf(
        PoseLandmark.LEFT_SHOULDER to PointF(200f, 100f), PoseLandmark.RIGHT_SHOULDER to PointF(280f, 100f),
        PoseLandmark.LEFT_HIP to PointF(210f - hipBack, 300f + hipDrop), PoseLandmark.RIGHT_HIP to PointF(270f + hipBack, 300f + hipDrop),
        PoseLandmark.LEFT_KNEE to PointF(210f, 400f), PoseLandmark.RIGHT_KNEE to PointF(270f, 400f),
        PoseLandmark.LEFT_ANKLE to PointF(210f, 500f), PoseLandmark.RIGHT_ANKLE to PointF(270f, 500f)
    )
    // Every landmark gets confidence 0.99; any landmark type not in the map is absent from the
    // pose.
    return Pose(points.map { (type, point) -> PoseLandmark(type, point, 0.99f) })
}

val standing = body()
/**
 * Left hip at (110, 400), knee at (210, 400), ankle at (210, 500): the thigh is horizontal and the
 * shin vertical, giving 90°.
 */
val squat = body(hipDrop = 100f, hipBack = 100f) // thighs level: 90° at the knees
/**
 * Left hip at (150, 330): knee-to-hip (−60, −70) against knee-to-ankle (0, 100) gives cos ≈ −0.76,
 * about 139°.
 */
val halfSquat = body(hipDrop = 30f, hipBack = 60f) // about 140°: not deep enough

@RunWith(RobolectricTestRunner::class)
class PoseImageProcessorTest {
    private val overlay = GraphicOverlay(ApplicationProvider.getApplicationContext(), null)
    // Each in-range report, in arrival order.
    private val inFrame = ArrayList<Boolean>()
    private val processor = PoseImageProcessor(ApplicationProvider.getApplicationContext(), PoseDetectorOptions.Builder().build())

    init {
        overlay.setCameraPosListener(object : CameraPositionListener {
            override fun updateViewVisibility(isInRange: Boolean) { inFrame.add(isInRange) }
            // Counts are read from overlay.squatCount instead of this callback.
            override fun onSquatCounted(elapsedMs: Long) {}
        })
    }

    private fun see(vararg poses: Pose) {
        for (pose in poses) {
            // handPoses is called before each processImageProxy, pairing one pose with one frame.
            PoseDetection.handPoses(pose)
            processor.processImageProxy(frame, overlay)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun countsDeepSquatsOnlyWhileTheTimerRunsAndReportsTheBodyInFrame() {
        // Before TIMER_START, a full squat and stand must count nothing.
        see(squat, standing)
        assertEquals(0, overlay.squatCount)
        overlay.setSquatChallengeMode(SquatChallengeMode.TIMER_START)
        // The half squat adds nothing. The two deep frames then standing count once, and the last
        // squat and stand count again: 2.
        see(halfSquat, standing, squat, squat, standing, squat, standing)
        assertEquals(2, overlay.squatCount)
        // A pose with no landmarks must be reported as out of range.
        see(Pose(emptyList()))
        // distinct keeps first-seen order, so true must have been reported before any false.
        assertEquals(listOf(true, false), inFrame.distinct())
        assertEquals(false, inFrame.last())
    }

    @Test
    fun aGivenNumberOfSquatsCountsDownAndStopsAtZero() {
        // Starting at 2, three squat-and-stand cycles go 2, 1, 0, and the third leaves the count
        // at 0 rather than below it.
        overlay.setSquatCount(2)
        overlay.setSquatChallengeMode(SquatChallengeMode.TIMER_START)
        see(squat, standing, squat, standing, squat, standing)
        assertEquals(0, overlay.squatCount)
    }
}
