package dialogs

/** The settings tab's names for the timer dialog (in its countdown mode) and its listener. */
typealias TimerEditDialog = app.ads.WorkoutTypeDialog
typealias MixSessionCallback = app.ads.ConfigRowListener
