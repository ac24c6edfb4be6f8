package listeners;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The squat challenge screen's listeners. Kind 0: pads the screen by the system bars. Kind 1: the
 * result of an activity it started, which it does not use.
 */
public final class ActivityListeners implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    private final int kind;

    public ActivityListeners(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
