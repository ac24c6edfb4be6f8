/*
 * Two callbacks reporting either an offerings error or the received QOfferings.
 */
package app.ads;

import com.qonversion.android.sdk.dto.offerings.QOfferings;

public interface OfferingsCallback {
    void onOfferingsError();

    void onOfferingsReceived(QOfferings offerings);
}
