package adapters

import main.FragmentVisibilityListener

/** The settings tab's callbacks: shown by the bottom bar, and a language chosen in LanguageDialog. */
interface PreferenceAdapter {
    interface Listener : FragmentVisibilityListener {
        fun onLanguageSelected(languageCode: String?)
    }
}
