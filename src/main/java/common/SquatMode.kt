package common

/** What a camera session is for; `value` is the "squatChallengeMode" extra that opens it. */
enum class SquatMode(val value: Int) {
    DEFAULT(0),
    CHALLENGE(1),
    COUNTER(2),
    TIMER(3)
}
