/*
 * On "setNewLanguage" from the onboarding, persists the language held by the language page and
 * switches the default locale and the resources' configuration to it.
 */
package viewmodel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import com.meldetix.timerwodapp.fragments.LanguageFragment;

import java.util.Locale;

/**
 * The language page's observer: when the onboarding moves on ("setNewLanguage"),
 * a language picked on the page is stored under the key the page reads and applied.
 */
public final class LanguageObserver implements Observer<String> {
    public final int kind;
    public final LanguageFragment fragment;

    public LanguageObserver(int kind, LanguageFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String event) {
        // Requires all three: the event, a change flagged on the page, and an attached fragment,
        // since requireContext and requireActivity below would throw otherwise.
        if (!"setNewLanguage".equals(event) || !fragment.languageChanged || fragment.getContext() == null) {
            return;
        }
        Context context = fragment.requireContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(2131886352), fragment.language).apply();
        Locale locale = new Locale(fragment.language);
        Locale.setDefault(locale);
        // Both the application's and the activity's resources are updated, each from a copy of its
        // own configuration, so strings loaded through either context use the new locale.
        for (Resources resources : new Resources[]{context.getApplicationContext().getResources(), fragment.requireActivity().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
