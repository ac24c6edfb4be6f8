package ads;

import android.os.Handler;
import android.os.HandlerThread;

import support.NativeAdsManager;

/** Gives the process's NativeAdsManager, creating it on its own handler thread the first time. */
public final class AdsManagerProvider {
    private AdsManagerProvider() {
    }

    public static NativeAdsManager get() {
        if (NativeAdsManager.instance == null) {
            NativeAdsManager manager = new NativeAdsManager();
            HandlerThread thread = new HandlerThread("NativeAdsManagerThread");
            NativeAdsManager.instance = manager;
            thread.start();
            manager.handler = new Handler(thread.getLooper());
        }
        return NativeAdsManager.instance;
    }
}
