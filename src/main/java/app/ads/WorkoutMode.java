package app.ads;

/**
 * Constant order fixes each ordinal, so reordering changes any ordinal-based value.
 */
public enum WorkoutMode {
    DEFAULT,
    ADD_NEW,
    OPEN,
    EDIT_AUTO_SAVE,
    OPEN_FROM_LIBRARY,
    /** A mix from MIXActivity to be saved as a new workout (extra timersList). */
    ADD_NEW_MIX
}
