/*
 * Holds three untyped arguments and a selector, then casts them only when run. Kind 0 applies a
 * remote config from a ConfigSource, a Context and SharedPreferences. Any other kind calls
 * FacebookAttribution.a with the attribution object, a ContentResolver and a WeakReference.
 */
package com.meldetix.timerwodapp.roomDb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.qonversion.android.sdk.internal.FacebookAttribution;

import config.ConfigSource;

import java.lang.ref.WeakReference;

/**
 * Runs one of two deferred actions; {@code kind} selects which one and the
 * three objects are its arguments.
 */
public final class TaskRunnable implements Runnable
{
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // The casts happen here and not in the constructor, so an argument of the wrong type for
        // the chosen kind fails with ClassCastException when the task runs.
        switch (this.kind) {
            case 0:
                RemoteConfigUpdater.RemoteConfigCompanion.applyConfig((ConfigSource) this.first, (Context) this.second, (SharedPreferences) this.third);
                return;
            default:
                FacebookAttribution.a((FacebookAttribution) this.first, (ContentResolver) this.second, (WeakReference) this.third);
                return;
        }
    }
}
