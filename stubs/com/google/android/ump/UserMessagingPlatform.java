// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** Consent is "not required" here, so no privacy-options form exists to show. */
public final class UserMessagingPlatform {
    private static final ConsentInformation NOT_REQUIRED =
            () -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return NOT_REQUIRED;
    }

    /** Reports at once that the form was not shown, as the SDK does when none is required. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
    }
}
