/*
 * Implements the ads SDK's initialization-complete callback; its handler reads the shared
 * application context held by MyApplication and does nothing further.
 */
package app.ads;

import android.content.Context;

import com.meldetix.timerwodapp.MyApplication;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener{
    @Override
    public void onInitializationComplete(InitializationStatus it) {
        Context context = MyApplication.appContext;
    }


}
