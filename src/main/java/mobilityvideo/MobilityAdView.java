package mobilityvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.meldetix.timerwodapp.R;

/**
 * The house banner of the mobility screen, shown while no ad has loaded: a banner-sized box
 * offering to remove the ads; a tap opens the payment screen through the given launcher.
 */
public final class MobilityAdView extends FrameLayout {
    public MobilityAdView(Context context, int widthPx, int heightPx, ActivityResultLauncher<Intent> launcher) {
        super(context);
        setLayoutParams(new LayoutParams(widthPx, heightPx));
        setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        TextView text = new TextView(context);
        text.setText(R.string.mobility_remove_ads);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> launcher.launch(
                new Intent().setClassName(context, "com.meldetix.timerwodapp.activitys.PaymentActivity")));
    }
}
