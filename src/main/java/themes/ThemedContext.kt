package themes

/** The main screen's name for a context with its own theme. */
typealias ThemedContext = androidx.appcompat.view.ContextThemeWrapper
