// Stand-in for Google Mobile Ads' AdValue (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

/** The value of a paid ad event; no ad is ever paid for here. */
public final class AdValue {
    private AdValue() {
    }
}
