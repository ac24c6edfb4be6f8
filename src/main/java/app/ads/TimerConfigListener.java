package app.ads;

/**
 * Told when a row of the list is tapped, by its position, and after a row has been deleted.
 */
public interface TimerConfigListener {

    void onRowDeleted();

    void onRowClicked(int position);

}
