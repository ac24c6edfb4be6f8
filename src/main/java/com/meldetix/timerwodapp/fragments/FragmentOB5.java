/*
 * Inflates the last of these onboarding pages and observes the shared OnboardingViewModel's events
 * with OnboardingObserver(4).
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

public final class FragmentOB5 extends Fragment {
    /**
     * Built lazily on the first getValue(), with supplier codes 15 and 17 as the producers.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(OnboardingViewModel.class),
            new FragmentSupplier(this, 15),
            new FragmentSupplier(this, 17));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The observer uses the view's lifecycle owner, so each recreated view registers its own
        // observer.
        View view = inflater.inflate(2131492948, container, false);
        ((OnboardingViewModel) this.viewModel.getValue()).events.observe(this.getViewLifecycleOwner(), new OnboardingObserver(4));
        return view;
    }
}
