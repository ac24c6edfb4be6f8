// Stand-in for Google's User Messaging Platform consent state (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

/** The consent state of this device. */
public interface ConsentInformation {
    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }
}
