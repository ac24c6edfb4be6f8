// Stand-in for Google Mobile Ads' OnPaidEventListener (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

/** Told when a shown ad earns money; never called, since no ad fills. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
