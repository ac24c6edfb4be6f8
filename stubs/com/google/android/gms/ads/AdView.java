// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;

/** The banner view (see BaseAdView: it never fills). */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
