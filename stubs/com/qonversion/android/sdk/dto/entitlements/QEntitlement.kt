// Stand-in for Qonversion's QEntitlement (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto.entitlements

/** Access the user has bought. */
class QEntitlement(val id: String, val isActive: Boolean, val renewState: QEntitlementRenewState)
