/*
 * A settings entry that stores an int on a 0–100 seek bar. The framework first resolves a default
 * through onGetDefaultValue and onSetInitialValue, which persist a value. onBindViewHolder then
 * loads that stored value into the bar and hands change handling to a SeekBarListener built with
 * this preference. A SoundPlayer is created with the preference and set lenient in the
 * constructor, before any binding.
 */
package com.meldetix.timerwodapp;

import sound.SoundPlayer;

import androidx.preference.PreferenceViewHolder;
import preference.SeekBarListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.preference.Preference;

public final class CustomSeekBarPreference extends Preference {
    public final int maxProgress = 100;
    public final int defaultProgress = 50;
    /**
     * Built during field initialisation, which runs after the super constructor has set the
     * context, so getContext() is usable here.
     */
    public final SoundPlayer soundPlayer = new SoundPlayer(getContext(), 6);

    public CustomSeekBarPreference(Context context) {
        this(context, null, android.R.attr.seekBarStyle);
    }

    public CustomSeekBarPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.seekBarStyle);
    }

    public CustomSeekBarPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.preference_seekbar);
        soundPlayer.lenient = true;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        View view = preferenceViewHolder.findViewById(R.id.seekbar);
        AppCompatSeekBar appCompatSeekBar = view instanceof AppCompatSeekBar ? (AppCompatSeekBar) view : null;
        // If the layout lacks an AppCompatSeekBar with this id, binding stops after the base class
        // work and no listener is attached.
        if (appCompatSeekBar == null) {
            return;
        }
        int currentProgress = getPersistedInt(defaultProgress);
        appCompatSeekBar.setMax(maxProgress);
        appCompatSeekBar.setProgress(currentProgress);
        appCompatSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
    }

    @Override
    public Object onGetDefaultValue(TypedArray typedArray, int index) {
        // Uses the XML default when one is given, otherwise 50.
        return Integer.valueOf(typedArray.getInt(index, defaultProgress));
    }

    @Override
    public void onSetInitialValue(Object obj) {
        Integer num = null;
        if (obj instanceof Integer) {
            num = (Integer) obj;
        }
        // An already stored value wins. getPersistedInt returns the stored int if present, else
        // the XML default, else 50 when obj is not an Integer, and the result is written back.
        persistInt(getPersistedInt(num != null ? num.intValue() : defaultProgress));
    }
}
