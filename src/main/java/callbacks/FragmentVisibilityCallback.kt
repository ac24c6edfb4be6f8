package callbacks

/** The timer tab's name for main.FragmentVisibilityListener. */
typealias FragmentVisibilityCallback = main.FragmentVisibilityListener
