package actions

import androidx.preference.Preference
import java.util.Locale

/**
 * Posted by LanguagePreference after binding ([kind] 29): shows the saved language's own name
 * (e.g. "English", "español") as the preference's summary. It runs after the bind because a
 * summary change re-binds the row.
 */
class FlagUpdateTask(val preference: Preference, val kind: Int, val language: String) : Runnable {
    override fun run() {
        when (kind) {
            KIND_LANGUAGE_SUMMARY -> {
                val locale = Locale(language)
                preference.summary = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
            }
        }
    }

    companion object {
        const val KIND_LANGUAGE_SUMMARY = 29
    }
}
