package preferences

import android.content.Context

/** The name of the default preferences file (PreferenceManager keeps its own getter private). */
object PreferenceNames {
    @JvmStatic
    fun getPreferencesName(context: Context): String = context.packageName + "_preferences"
}
