// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

/** An ad request; it carries nothing, since no ad server is reached. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
