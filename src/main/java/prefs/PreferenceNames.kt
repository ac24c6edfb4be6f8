package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The default preferences, as the squat and mobility tabs fetch them. */
object PreferenceNames {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
