package sensor

/**
 * The z-axis gravity (m/s²) at which the phone stands tilted right to film a squat; both bounds
 * are inclusive. The tilt view shows the same band highlighted.
 */
class AccelerationRange(val min: Float = 2.5f, val max: Float = 3.5f)
