package onboarding;

import androidx.activity.result.ActivityResultCallback;

import com.meldetix.timerwodapp.fragments.FirstOBFragment;

/**
 * The notification-permission result of the first onboarding page: granted or not, the
 * onboarding goes on.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final FirstOBFragment fragment;

    public PermissionResultCallback(int kind, FirstOBFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        ((OnboardingViewModel) fragment.viewModel.getValue()).events.setValue("topBarSmallButtonClick");
    }
}
