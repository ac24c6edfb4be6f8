package onboarding;

import android.view.View;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.activitys.OnboardingActivity;

/**
 * Run once the language page is in place: shows the spacer and, unless ads are
 * removed, the native-ad slot, as the activity does when it starts at the question page.
 */
public final class LanguagePageShownTask implements Runnable {
    public final int kind;
    public final OnboardingActivity activity;

    public LanguagePageShownTask(int kind, OnboardingActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.space.setVisibility(View.VISIBLE);
        if (!MyApplication.isPremium()) {
            activity.flAdsNative.setVisibility(View.VISIBLE);
        }
    }
}
