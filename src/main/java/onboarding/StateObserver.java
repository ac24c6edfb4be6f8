package onboarding;

import android.view.View;

import androidx.lifecycle.Observer;

import com.meldetix.timerwodapp.activitys.OnboardingActivity;

/**
 * The onboarding activity's observer of the pages' events: a page's own button
 * ("topBarSmallButtonClick") goes to the next step, "topBarTitle GONE/VISIBLE" hides or shows the
 * top image.
 */
public final class StateObserver implements Observer<String> {
    public final int kind;
    public final OnboardingActivity activity;

    public StateObserver(int kind, OnboardingActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(String event) {
        if ("topBarSmallButtonClick".equals(event)) {
            activity.goToNext();
        } else if ("topBarTitle GONE".equals(event) && activity.imageView != null) {
            activity.imageView.setVisibility(View.GONE);
        } else if ("topBarTitle VISIBLE".equals(event) && activity.imageView != null) {
            activity.imageView.setVisibility(View.VISIBLE);
        }
    }
}
