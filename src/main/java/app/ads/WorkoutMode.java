package app.ads;

/**
 * Constant order fixes each ordinal, so reordering changes any ordinal-based value.
 */
public enum WorkoutMode {
    DEFAULT,
    ADD_NEW,
    OPEN,
    EDIT_AUTO_SAVE,
    OPEN_FROM_LIBRARY
}
