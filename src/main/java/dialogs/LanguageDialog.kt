package dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import adapters.PreferenceAdapter
import com.meldetix.timerwodapp.R
import java.util.Locale

/**
 * The settings tab's language chooser: a tap stores the language under app_language_key (the key
 * LanguagePreference shows), applies it to the app's resources, tells the settings tab and closes.
 */
class LanguageDialog(private val owner: Context, private val launcher: ActivityResultLauncher<Intent>?) : Dialog(owner) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_language)
        findViewById<View>(R.id.language_en).setOnClickListener { select("en") }
        findViewById<View>(R.id.language_es).setOnClickListener { select("es") }
        findViewById<View>(R.id.language_fr).setOnClickListener { select("fr") }
    }

    fun select(languageCode: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.app_language_key), languageCode).apply()
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        // The dialog's own context is a theme wrapper: the settings tab is reached through the opener.
        (owner as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<PreferenceAdapter.Listener>()
            ?.forEach { it.onLanguageSelected(languageCode) }
        dismiss()
    }
}
