package pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.meldetix.timerwodapp.activitys.OnboardingActivity;

/**
 * Follows the onboarding pager: the shown page is the activity's current step,
 * and the next button shows again on the last page, where it ends the onboarding.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final OnboardingActivity activity;

    public PageChangeListener(int kind, OnboardingActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentStep = position;
        activity.smallButton.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
    }
}
