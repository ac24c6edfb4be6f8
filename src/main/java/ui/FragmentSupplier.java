package ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * The producers of an activity-scoped view model for a fragment ({@code kind} % 3: 0 the activity's
 * ViewModelStore, 2 its default factory).
 */
@SuppressWarnings("rawtypes")
public final class FragmentSupplier implements Function0 {
    public final Fragment fragment;
    public final int kind;

    public FragmentSupplier(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind % 3 == 0 ? fragment.requireActivity().getViewModelStore()
                : fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
