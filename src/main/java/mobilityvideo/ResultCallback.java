package mobilityvideo;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.activitys.MobilityVideoActivity;

/** Back from the payment screen opened by the mobility house banner: a user now premium sees no banner. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    private final MobilityVideoActivity activity;

    public ResultCallback(int kind, MobilityVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (MyApplication.isPremium() && activity.adContainer != null) {
            activity.adContainer.removeAllViews();
            activity.adContainer.setVisibility(View.GONE);
        }
    }
}
