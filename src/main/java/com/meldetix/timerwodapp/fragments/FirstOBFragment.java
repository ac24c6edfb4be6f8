/*
 * Shows an onboarding page whose continue and "not now" views report back through the events
 * holder of a shared OnboardingViewModel. Tapping continue on API 33 or later either requests
 * POST_NOTIFICATIONS through the launcher registered at construction or, if the permission is
 * already granted, posts "topBarSmallButtonClick". Tapping "not now" posts that event directly.
 * onCreateView posts "topBarTitle GONE" and schedules a TopBarDelayedAction 2000 ms later on the
 * main thread. The permission result goes to a PermissionResultCallback built with this fragment.
 */
package com.meldetix.timerwodapp.fragments;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import onboarding.OnboardingViewModel;
import onboarding.PermissionResultCallback;

import ui.FragmentSupplier;
import ui.TopBarDelayedAction;

public final class FirstOBFragment extends Fragment implements View.OnClickListener {
    public View topBar;
    public View continueButton;
    public View notNow;
    public View secondButton;
    public View primaryImage;
    public View secondaryImage;
    /**
     * Resolved on the first getValue(), with the two FragmentSupplier instances as the store and
     * factory producers of createViewModelLazy. Later calls return the same instance.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(OnboardingViewModel.class),
            new FragmentSupplier(this, 0),
            new FragmentSupplier(this, 2));
    public final ActivityResultLauncher notificationPermissionLauncher;

    public FirstOBFragment() {
        // Registration has to happen while the fragment is being created. Registering after it
        // reaches CREATED makes registerForActivityResult throw IllegalStateException, so this
        // stays in the constructor.
        ActivityResultLauncher launcher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new PermissionResultCallback(4, this));
        notificationPermissionLauncher = launcher;
    }

    @Override
    public final void onClick(View view) {
        // Boxing into Integer lets a null view fall through without matching either id.
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        Lazy model = this.viewModel;
        if (viewId != null) {
            // Below API 33, or while no context is attached, this branch neither requests the
            // permission nor posts an event.
            if (viewId == 2131296488) {
                // POST_NOTIFICATIONS is a runtime permission from API 33 on
                if (this.getContext() != null && Build.VERSION.SDK_INT >= 33) {
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted, so any
                    // other result starts the request.
                    if (ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.POST_NOTIFICATIONS") != 0) {
                        notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    } else {
                        ((OnboardingViewModel) model.getValue()).events.setValue("topBarSmallButtonClick");
                    }
                }
            } else if (viewId == 2131297073) {
                ((OnboardingViewModel) model.getValue()).events.setValue("topBarSmallButtonClick");
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager, which adds the
        // returned view itself.
        View view = inflater.inflate(2131492941, container, false);
        topBar = view.findViewById(2131296702);
        continueButton = view.findViewById(2131296488);
        notNow = view.findViewById(2131297073);
        ((View)notNow).setOnClickListener((View.OnClickListener)this);
        secondButton = view.findViewById(2131296711);
        primaryImage = view.findViewById(2131297434);
        secondaryImage = view.findViewById(2131296520);
        ((View) continueButton).setOnClickListener((View.OnClickListener) this);
        ((OnboardingViewModel) viewModel.getValue()).events.setValue("topBarTitle GONE");
        (new Handler(Looper.getMainLooper())).postDelayed(new TopBarDelayedAction(this, 0), 2000L);
        // By the time the view is returned, the title event has been set and the delayed action
        // queued. The action runs 2000 ms after this call on the main looper.
        return view;
    }
}
