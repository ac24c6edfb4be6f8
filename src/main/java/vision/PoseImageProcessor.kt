/*
 * Feeds each camera frame to an ML Kit pose detector and, from each pose, updates the overlay's
 * skeleton and in-frame state and counts squats. processImageProxy starts detection, onPose reads
 * the result, and kneeAngle feeds a two-state down/up tracker kept in isDown across frames. stop
 * sets isShutdown and closes the detector, after which frames are closed unread and late results
 * are dropped.
 */
package vision

import android.content.Context
import android.graphics.PointF
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseLandmark
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import com.meldetix.timerwodapp.GraphicOverlay
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Runs pose detection on the camera frames and turns the poses into the squat session's events on
 * the [GraphicOverlay]: whether the whole body (shoulders to ankles) is in the frame, and a squat
 * each time the knees bend to [SQUAT_ANGLE] or less and then straighten to [STANDING_ANGLE] or
 * more.
 */
class PoseImageProcessor(context: Context, options: PoseDetectorOptions) {
    private val detector = PoseDetection.getClient(options)
    private var isShutdown = false
    private var isDown = false

    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (isShutdown) {
            image.close()
            return
        }
        val inputImage = InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees)
        // The frame is closed in the complete listener, so it is released whether detection
        // succeeds or fails.
        detector.process(inputImage)
            .addOnSuccessListener { pose -> if (!isShutdown) onPose(pose, inputImage, graphicOverlay) }
            .addOnCompleteListener { image.close() }
    }

    fun stop() {
        isShutdown = true
        detector.close()
    }

    private fun onPose(pose: Pose, image: InputImage, overlay: GraphicOverlay) {
        // A missing landmark counts as likelihood 0, so all eight BODY landmarks must be present
        // with likelihood at least 0.5.
        val inFrame = BODY.all { (pose.getPoseLandmark(it)?.inFrameLikelihood ?: 0f) >= MIN_IN_FRAME_LIKELIHOOD }
        val bones = if (inFrame) BONES.map { (a, b) -> arrayOf(position(pose, a), position(pose, b)) } else emptyList()
        overlay.setBones(bones, image.width, image.height)
        overlay.setInFrame(inFrame)
        // Past this point every landmark read is non-null: BONES and kneeAngle use only BODY
        // landmarks, which the check above found, so the !! in position does not throw here.
        if (!inFrame) return
        val angle = (kneeAngle(pose, PoseLandmark.LEFT_HIP, PoseLandmark.LEFT_KNEE, PoseLandmark.LEFT_ANKLE) +
            kneeAngle(pose, PoseLandmark.RIGHT_HIP, PoseLandmark.RIGHT_KNEE, PoseLandmark.RIGHT_ANKLE)) / 2
        // Between 100 and 160 degrees the state is kept, so jitter near one threshold cannot count
        // twice; averaged angles 170, 95, 130, 165 give one squat, on the 165 frame.
        if (angle <= SQUAT_ANGLE) {
            isDown = true
        } else if (isDown && angle >= STANDING_ANGLE) {
            isDown = false
            overlay.addSquat()
        }
    }

    private fun position(pose: Pose, type: Int): PointF = pose.getPoseLandmark(type)!!.position

    /** The angle in degrees at the knee between thigh and shin: 180 standing straight. */
    private fun kneeAngle(pose: Pose, hip: Int, knee: Int, ankle: Int): Double {
        val h = position(pose, hip)
        val k = position(pose, knee)
        val a = position(pose, ankle)
        // Example with image y growing downward: hip straight above the knee gives -90, ankle
        // straight below gives 90, and the difference is 180.
        val degrees = Math.toDegrees(
            (atan2(a.y - k.y, a.x - k.x) - atan2(h.y - k.y, h.x - k.x)).toDouble()
        )
        val angle = abs(degrees)
        // Folds a reflex result back into 0 to 180: a 270 difference becomes 90.
        return if (angle > 180) 360 - angle else angle
    }

    companion object {
        const val MIN_IN_FRAME_LIKELIHOOD = 0.5f
        const val SQUAT_ANGLE = 100.0
        const val STANDING_ANGLE = 160.0

        private val BODY = listOf(
            PoseLandmark.LEFT_SHOULDER, PoseLandmark.RIGHT_SHOULDER, PoseLandmark.LEFT_HIP, PoseLandmark.RIGHT_HIP,
            PoseLandmark.LEFT_KNEE, PoseLandmark.RIGHT_KNEE, PoseLandmark.LEFT_ANKLE, PoseLandmark.RIGHT_ANKLE
        )
        private val BONES = listOf(
            PoseLandmark.LEFT_SHOULDER to PoseLandmark.RIGHT_SHOULDER, PoseLandmark.LEFT_HIP to PoseLandmark.RIGHT_HIP,
            PoseLandmark.LEFT_SHOULDER to PoseLandmark.LEFT_HIP, PoseLandmark.RIGHT_SHOULDER to PoseLandmark.RIGHT_HIP,
            PoseLandmark.LEFT_HIP to PoseLandmark.LEFT_KNEE, PoseLandmark.RIGHT_HIP to PoseLandmark.RIGHT_KNEE,
            PoseLandmark.LEFT_KNEE to PoseLandmark.LEFT_ANKLE, PoseLandmark.RIGHT_KNEE to PoseLandmark.RIGHT_ANKLE
        )
    }
}
