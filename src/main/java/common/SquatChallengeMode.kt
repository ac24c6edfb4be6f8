package common

/**
 * Phase of a camera squat session, in order: phone positioning, waiting for the user to step into
 * the frame, the countdown before the timer, the running timer (squats are counted only here) and
 * the end screen.
 */
enum class SquatChallengeMode(val value: Int) {
    PRE(0),
    GO_INSIDE_FRAME(1),
    PRE_TIMER(2),
    TIMER_START(4),
    POST_TIMER(5)
}
