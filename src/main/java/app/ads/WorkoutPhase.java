/*
 * Two phases, REST and WORK, with ordinals 0 and 1.
 */
package app.ads;

public enum WorkoutPhase {
    REST,
    WORK
}
