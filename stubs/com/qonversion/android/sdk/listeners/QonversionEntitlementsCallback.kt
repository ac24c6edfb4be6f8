// Stand-in for Qonversion's QonversionEntitlementsCallback (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.listeners

import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement

/** Receives the user's entitlements, by id, or an error. */
interface QonversionEntitlementsCallback {
    fun onSuccess(entitlements: Map<String, QEntitlement>)

    fun onError(error: QonversionError)
}
