/*
 * Wraps the base context before the activity uses its resources, so every string and layout
 * resolves in the stored language.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.R
import java.util.Locale

/** The AppCompatActivity that the app's screens extend: each starts in the stored language. */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val language = PreferenceManager.getDefaultSharedPreferences(newBase)
            .getString(newBase.getString(R.string.app_language_key), null)
        // With no stored language, the system configuration is used unchanged.
        if (language == null) return super.attachBaseContext(newBase)
        // Works on a copy of the configuration, so the incoming context's own resources keep their
        // locale.
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(language))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
