package ui;

import android.view.View;

import com.meldetix.timerwodapp.fragments.FirstOBFragment;

/** Shows the first onboarding page's top bar (its "not now") 2 s after the page appears. */
public final class TopBarDelayedAction implements Runnable {
    public final FirstOBFragment fragment;
    public final int kind;

    public TopBarDelayedAction(FirstOBFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.getView() != null && fragment.topBar != null) {
            fragment.topBar.setVisibility(View.VISIBLE);
        }
    }
}
