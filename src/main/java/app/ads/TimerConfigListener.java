package app.ads;

/**
 * Receives add requests and removals from the configuration list by position.
 */
public interface TimerConfigListener {

    void onAddRequested();

    void onRowRemoved(int position);

}
