/*
 * A settings entry that picks its layout once, when it is built, from the consent library's
 * privacy-options requirement status. It uses one layout when privacy options are required and
 * another otherwise, and binding adds nothing beyond the base class.
 */
package com.meldetix.timerwodapp;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class CustomPrivacyPreference extends Preference {
    public CustomPrivacyPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // The status is read only here, so if consent status changes later, this instance keeps
        // the layout it already chose.
        setLayoutResource(consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                ? R.layout.preference_custom_layout
                : R.layout.preference_layout_without_ads);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
