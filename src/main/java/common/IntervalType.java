package common;

/**
 * The kind of values a time picker offers (see intervals.IntervalGenerator). The first eight keep
 * the order of the older integer codes 1..8 (AMRAP = 1 ... COUNTDOWN = 8).
 */
public enum IntervalType {
    AMRAP,
    FOR_TIME,
    EMOM_EVERY,
    EMOM_FOR,
    REST,
    TABATA_ROUND,
    TABATA,
    COUNTDOWN,
    INTERVAL
}
