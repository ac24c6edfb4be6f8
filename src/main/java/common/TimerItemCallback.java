package common;

/**
 * A screen that waits for an interstitial before it goes on. InterstitialManager calls startTimer()
 * once the ad has closed, or at once when none can be shown.
 */
public interface TimerItemCallback {
    void startTimer();
}
