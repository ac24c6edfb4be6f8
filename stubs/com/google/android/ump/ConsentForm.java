// Stand-in for Google's User Messaging Platform ConsentForm (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

/** A consent form; only its dismiss listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form was shown and closed. */
        void onConsentFormDismissed(FormError error);
    }
}
