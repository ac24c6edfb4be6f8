/*
 * Presents two clickable rows as a single choice and writes the answer to the static
 * MyApplication.rowOneSelected flag. onCreateView binds the rows and their check images, then
 * selects the second row by default through updateRowChecks, so the flag goes back to false
 * whenever the view is rebuilt and appContext is set. A click on either row goes through that same
 * method, which sets the flag and swaps the two check images. The fragment also observes the
 * OnboardingViewModel events for the view's lifecycle.
 */
package com.meldetix.timerwodapp.fragments;

import kotlin.Lazy;

import androidx.fragment.app.FragmentViewModelLazyKt;

import android.content.Context;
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

import onboarding.OnboardingViewModel;

import ui.OnboardingObserver;
import ui.FragmentSupplier;

public final class QuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * Check images and rows are null until onCreateView binds them; updateRowChecks throws if any
     * of them is still null.
     */
    public ImageView rowCheck1;
    public ImageView rowCheck2;
    public View row1;
    public View row2;

    /**
     * Created lazily, so the OnboardingViewModel is first looked up on the first getValue() call.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OnboardingViewModel.class), new FragmentSupplier(this, 21), new FragmentSupplier(this, 23));

    // Stores whether the first row is chosen and updates both check marks
    public final void updateRowChecks(View clickedView) {
        Context context = MyApplication.appContext;
        // Without appContext neither the flag nor the images change.
        if (context == null) {
            return;
        }
        View view = row1;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("row1");
            throw null;
        }
        // True only when clickedView is row1 itself; clicking row2 stores false.
        MyApplication.rowOneSelected = Intrinsics.areEqual(view, clickedView);
        ImageView imageView = rowCheck1;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowCheck1");
            throw null;
        }
        View view2 = row1;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("row1");
            throw null;
        }
        // The clicked row gets one image id and the other row the other, so at most one row shows
        // the second image; a view matching neither row gives both the first.
        imageView.setImageResource(!Intrinsics.areEqual(view2, clickedView) ? 2131165546 : 2131165545);
        ImageView imageView2 = rowCheck2;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowCheck2");
            throw null;
        }
        View view3 = row2;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("row2");
            throw null;
        }
        imageView2.setImageResource(!Intrinsics.areEqual(view3, clickedView) ? 2131165546 : 2131165545);
    }

    @Override
    public final void onClick(View view) {
        // Null views and ids other than row1 and row2 fall through without any change.
        Integer valueOf = view != null ? view.getId() : null;
        if (valueOf == null || valueOf.intValue() != R.id.row1) {
            if (valueOf != null && valueOf.intValue() == R.id.row2) {
                updateRowChecks(view);
            }
        } else {
            updateRowChecks(view);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131492949, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        View findViewById = inflate.findViewById(R.id.row1);
        row1 = findViewById;
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
            View findViewById2 = inflate.findViewById(R.id.row2);
            row2 = findViewById2;
            if (findViewById2 != null) {
                findViewById2.setOnClickListener(this);
                // Both check images are bound before the default selection below, which would
                // otherwise throw.
                rowCheck1 = (ImageView) inflate.findViewById(R.id.rowCheck1);
                rowCheck2 = (ImageView) inflate.findViewById(R.id.rowCheck2);
                View view = row2;
                if (view != null) {
                    // Marks row2 as the default choice, which also stores rowOneSelected = false
                    // each time the view is created; the events observer registered next is tied
                    // to the view lifecycle.
                    updateRowChecks(view);
                    ((OnboardingViewModel) viewModel.getValue()).events.observe(getViewLifecycleOwner(), new OnboardingObserver(5));
                    return inflate;
                }
                Intrinsics.throwUninitializedPropertyAccessException("row2");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("row2");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("row1");
        throw null;
    }
}
