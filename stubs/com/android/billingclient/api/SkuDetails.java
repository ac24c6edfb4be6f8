// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing), as Qonversion hands it out.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A store product's details, read from its JSON. */
public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    /** The free-trial period (ISO 8601, e.g. "P7D", or "" for none), under the name the app calls. */
    public String a() {
        return json.optString("freeTrialPeriod");
    }
}
