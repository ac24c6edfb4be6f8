package app.ads;

import com.qonversion.android.sdk.dto.offerings.QOfferings;

/**
 * Listener for purchase requests from the premium dialog.
 */
public interface GoPremiumDialogListener {
    /**
     * Called when the user taps the "Upgrade" button after the offerings have been loaded.
     *
     * @param offering The loaded offerings.
     */
    void onPurchaseRequested(QOfferings offering);
}
