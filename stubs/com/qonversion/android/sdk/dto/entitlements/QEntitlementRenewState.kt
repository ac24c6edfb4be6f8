// Stand-in for Qonversion's QEntitlementRenewState (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto.entitlements

/** How an entitlement renews. */
enum class QEntitlementRenewState {
    NonRenewable, WillRenew, Canceled, BillingIssue
}
