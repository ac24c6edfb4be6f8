/*
 * Shows a flag image for the chosen app language in a preference row. The language code stored in
 * the default shared preferences picks the drawable. A FlagUpdateTask is then posted to the row's
 * view.
 */
package com.meldetix.timerwodapp

import actions.FlagUpdateTask
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder as PreferenceHolder
import androidx.preference.PreferenceManager

class LanguagePreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    init {
        layoutResource = R.layout.language_preference
    }

    override fun onBindViewHolder(holder: PreferenceHolder) {
        super.onBindViewHolder(holder)

        val flagImageView = holder.findViewById(R.id.flagImageView) as ImageView
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Falls back to "en" when the key is absent. The elvis also covers a null result from
        // getString.
        val language = sharedPreferences.getString(context.getString(R.string.app_language_key), "en") ?: "en"

        val resources = context.resources
        val flagResId = "flag_$language"
        // Builds the drawable name from the code, so "en" looks up flag_en. getIdentifier returns
        // 0 when no such drawable exists.
        val flagImageResource = resources.getIdentifier(flagResId, "drawable", context.packageName)

        flagImageView.setImageResource(flagImageResource)

        holder.itemView.post(FlagUpdateTask(this, 29, language))

    }

}
