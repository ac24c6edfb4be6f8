package ui;

/** One day of the 30-day squat challenge: its number, the squats to do and whether it is done. */
public final class SquatDay {
    public int day;
    public int reps;
    public boolean done;
}
