package ui;

import android.util.Log;

import androidx.lifecycle.Observer;

/** The onboarding pages' observer ({@code kind} = the page, 0..5) of the onboarding events: it logs them. */
public final class OnboardingObserver implements Observer<String> {
    public final int kind;

    public OnboardingObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(String event) {
        Log.d("Onboarding", "page " + kind + ": " + event);
    }
}
