// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): events go to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes every logged event, with its parameters, to logcat under the tag "FirebaseAnalytics". */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", "logEvent " + text);
    }

    /** logEvent under the name and argument order the app's code calls it by. */
    public void a(Bundle params, String name) {
        logEvent(name, params);
    }
}
