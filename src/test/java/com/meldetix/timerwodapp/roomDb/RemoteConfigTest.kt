package com.meldetix.timerwodapp.roomDb

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Polls [read] off the main thread until it gives [expected] (the update runs on its own threads). */
    private fun <T> awaitValue(expected: T, read: () -> T): T {
        val deadline = System.currentTimeMillis() + 10000
        var value = offMainThread(read)
        while (value != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()   // the fetch completes on the main thread
            value = offMainThread(read)
        }
        return value
    }

    @Test
    fun theUpdateFillsTheLibraryAndTheAdUnitsFromTheDefaults() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        RemoteConfigUpdater.updateFromRemoteConfig(context)
        assertEquals(listOf("Burpee EMOM", "Cindy", "Fran", "Tabata Squats"),
            awaitValue(listOf("Burpee EMOM", "Cindy", "Fran", "Tabata Squats")) { MyApplication.libraryDb.timerDao().getAll().map { it.name }.sorted() })
        assertEquals("ca-app-pub-3940256099942544/1033173712",
            awaitValue("ca-app-pub-3940256099942544/1033173712") { prefs.getString(context.getString(R.string.interstitial_unit_id_sp), null) })
        assertEquals(1, prefs.getInt(context.getString(R.string.libraryDbVer), 0))
    }
}
