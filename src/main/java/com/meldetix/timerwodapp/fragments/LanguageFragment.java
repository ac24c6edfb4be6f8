/*
 * Lets the user pick English, Spanish or French from three clickable rows and keeps the choice in
 * language. onCreateView inflates the layout, binds the rows and their check images, reads the
 * saved language from the default SharedPreferences and marks the matching row through
 * updateRowChecks. onClick maps each row's id to a language code, re-marks the rows and sets
 * languageChanged. The view must be created before any click, because updateRowChecks throws when
 * a row or check field is still null. onCreateView also posts "topBarTitle VISIBLE" to the
 * OnboardingViewModel events and observes them for the view's lifecycle.
 */
package com.meldetix.timerwodapp.fragments;

import kotlin.Lazy;

import androidx.preference.PreferenceManager;

import androidx.fragment.app.FragmentViewModelLazyKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import viewmodel.LanguageObserver;
import onboarding.OnboardingViewModel;

import ui.FragmentSupplier;

public final class LanguageFragment extends Fragment implements View.OnClickListener {

    /**
     * Check images for the three rows; they stay null until onCreateView binds them, and
     * updateRowChecks throws on any that is still null.
     */
    public ImageView enRowCheck;
    public ImageView esRowCheck;
    public ImageView frRowCheck;
    /**
     * Clickable row views; onClick matches their ids, and updateRowChecks compares them by
     * identity with the clicked view.
     */
    public View enRow;
    public View esRow;
    public View frRow;

    /**
     * Created lazily, so the OnboardingViewModel is first looked up on the first getValue() call.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OnboardingViewModel.class), new FragmentSupplier(this, 18), new FragmentSupplier(this, 20));
    /**
     * Chosen language code: "en", "es" or "fr" after a click, or whatever string the preferences
     * hold after onCreateView; stays "en" if appContext is null.
     */
    public String language = "en";
    /**
     * Set true by every handled row click, even one that picks the current language again; nothing
     * in this class sets it back to false.
     */
    public boolean languageChanged;

    // Shows the selected check mark on the row that was clicked and clears the others
    public final void updateRowChecks(View clickedView) {
        Context context = MyApplication.appContext;
        // Without appContext the method returns before touching any check image.
        if (context == null) {
            return;
        }
        ImageView imageView = frRowCheck;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("frRowCheck");
            throw null;
        }
        View frenchRow = frRow;
        if (frenchRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("frRow");
            throw null;
        }
        // Identity comparison: only the row equal to clickedView gets the second image id and
        // every other row the first, so a view that is none of the rows gives all three the first.
        boolean frNotSelected = !Intrinsics.areEqual(frenchRow, clickedView);
        // esResource starts as the id given to rows that were not clicked and switches only when
        // the Spanish row was clicked.
        int esResource = 2131165546;
        imageView.setImageResource(frNotSelected ? 2131165546 : 2131165545);
        ImageView imageView2 = enRowCheck;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enRowCheck");
            throw null;
        }
        View englishRow = enRow;
        if (englishRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enRow");
            throw null;
        }
        imageView2.setImageResource(!Intrinsics.areEqual(englishRow, clickedView) ? 2131165546 : 2131165545);
        ImageView imageView3 = esRowCheck;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("esRowCheck");
            throw null;
        }
        View spanishRow = esRow;
        if (spanishRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("esRow");
            throw null;
        }
        if (Intrinsics.areEqual(spanishRow, clickedView)) {
            esResource = 2131165545;
        }
        imageView3.setImageResource(esResource);
    }

    @Override
    public final void onClick(View view) {
        // A null view yields a null id, which matches no branch, so the click is ignored.
        Integer valueOf = view != null ? view.getId() : null;
        // Each matched row re-marks the checks before storing its code; for example, tapping esRow
        // sets language to "es".
        if (valueOf == null || valueOf.intValue() != R.id.frRow) {
            if (valueOf == null || valueOf.intValue() != R.id.enRow) {
                if (valueOf != null && valueOf.intValue() == R.id.esRow) {
                    updateRowChecks(view);
                    language = "es";
                    languageChanged = true;
                    return;
                }
                return;
            }
            updateRowChecks(view);
            language = "en";
            languageChanged = true;
            return;
        }
        updateRowChecks(view);
        language = "fr";
        languageChanged = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to viewGroup
        // itself.
        View inflate = layoutInflater.inflate(2131492942, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        // Rows are bound and given this as listener one at a time; a missing row id throws before
        // the later rows are looked up.
        View findViewById = inflate.findViewById(R.id.frRow);
        frRow = findViewById;
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
            View findViewById2 = inflate.findViewById(R.id.enRow);
            enRow = findViewById2;
            if (findViewById2 != null) {
                findViewById2.setOnClickListener(this);
                View findViewById3 = inflate.findViewById(R.id.esRow);
                esRow = findViewById3;
                if (findViewById3 != null) {
                    findViewById3.setOnClickListener(this);
                    // The check images must be bound before updateRowChecks runs below, since it
                    // throws on a null field.
                    frRowCheck = (ImageView) inflate.findViewById(R.id.frRowCheck);
                    enRowCheck = (ImageView) inflate.findViewById(R.id.enRowCheck);
                    esRowCheck = (ImageView) inflate.findViewById(R.id.esRowCheck);
                    Context context = MyApplication.appContext;
                    if (context != null) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String languageKey = context.getString(2131886352);
                        // The default "en" applies when the key is absent, and the null check
                        // covers a stored null.
                        String savedLanguage = sharedPreferences.getString(languageKey, "en");
                        if (savedLanguage == null) {
                            savedLanguage = "en";
                        }
                        language = savedLanguage;
                        // "es" picks esRow, "fr" picks frRow and anything else picks enRow; for
                        // example, a stored "de" marks the English row while language keeps "de".
                        View view = savedLanguage.equals("es") ? esRow : Intrinsics.areEqual(language, "fr") ? frRow : enRow;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(savedLanguage.equals("es") ? "esRow" : Intrinsics.areEqual(language, "fr") ? "frRow" : "enRow");
                            throw null;
                        }
                        updateRowChecks(view);
                    }
                    ((OnboardingViewModel) viewModel.getValue()).events.setValue("topBarTitle VISIBLE");
                    ((OnboardingViewModel) viewModel.getValue()).events.observe(getViewLifecycleOwner(), new LanguageObserver(2, this));
                    // Before returning, events receives "topBarTitle VISIBLE" and is observed with
                    // the view lifecycle owner, so the observer is removed when the view is
                    // destroyed.
                    return inflate;
                }
                Intrinsics.throwUninitializedPropertyAccessException("esRow");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("enRow");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frRow");
        throw null;
    }
}
