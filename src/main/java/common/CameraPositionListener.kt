package common

/** Told by the pose logic whether the whole body is inside the camera frame, and of each squat. */
interface CameraPositionListener {
    fun updateViewVisibility(isInRange: Boolean)

    /** A squat was counted, [elapsedMs] after the session's timer started. */
    fun onSquatCounted(elapsedMs: Long)
}
