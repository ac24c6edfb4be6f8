package app.ads;

/** Listener for the confirm button of the exit dialog. */
public interface ExitDialogListener {
    /**
     * Called when the user taps OK in the exit dialog.
     */
    void onExitConfirmed();
}
