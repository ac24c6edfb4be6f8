package main

import com.meldetix.timerwodapp.ForegroundService

/** Stops the timer service and its sounds when the main screen goes away. */
object ServiceCleanup {
    @JvmStatic
    fun release() = ForegroundService.stopTimer()
}
