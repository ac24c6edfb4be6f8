package app.ads;

public enum ExerciseType {
    AMRAP("AMRAP"),
    FOR_TIME("FOR TIME"),
    EMOM("EMOM"),
    TABATA("TABATA"),
    CUSTOM("CUSTOM"),
    REST("REST"),
    PRE_RUNNING("PRE_RUNNING"),
    /**
     * DEFAULT shares the label "PRE_RUNNING", so the label alone cannot tell these two apart.
     */
    DEFAULT("PRE_RUNNING"),
    /** Added last so the earlier ordinals keep their meaning. */
    INTERVAL("INTERVAL");

    public final String label;

    private ExerciseType(String label) {
        this.label = label;
    }
}
