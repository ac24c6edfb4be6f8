/*
 * Inflates one onboarding page and observes the shared OnboardingViewModel's events with
 * OnboardingObserver(1).
 */
package com.meldetix.timerwodapp.fragments;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import onboarding.OnboardingViewModel;

import ui.FragmentSupplier;
import ui.OnboardingObserver;

public final class FragmentOB2 extends Fragment {
    /**
     * Built lazily on the first getValue(), with supplier codes 6 and 8 as the producers.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(OnboardingViewModel.class),
            new FragmentSupplier(this, 6),
            new FragmentSupplier(this, 8));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The observer is bound to the view's lifecycle owner, so its life follows this inflated
        // view rather than the fragment.
        View view = inflater.inflate(2131492945, container, false);
        ((OnboardingViewModel) this.viewModel.getValue()).events.observe(this.getViewLifecycleOwner(), new OnboardingObserver(1));
        return view;
    }
}
