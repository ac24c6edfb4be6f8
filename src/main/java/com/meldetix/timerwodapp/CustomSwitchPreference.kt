/*
 * Shows a stored boolean as a switch in a preference row and writes each toggle back to storage.
 */
package com.meldetix.timerwodapp

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder as PreferenceHolder

class CustomSwitchPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceHolder) {
        super.onBindViewHolder(holder)

        val voicesSwitch = holder.findViewById(R.id.switchWidget) as SwitchCompat

        // Reads the stored value on every bind. With nothing stored, the switch starts checked.
        voicesSwitch.isChecked = this.getPersistedBoolean(true)

        voicesSwitch.setOnCheckedChangeListener {
                buttonView, isChecked ->
            persistBoolean(isChecked)
            notifyChanged()
        }
    }

}
