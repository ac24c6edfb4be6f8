// Stand-in for Qonversion's QonversionOfferingsCallback (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.listeners

import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.offerings.QOfferings

/** Receives the offerings or an error. */
interface QonversionOfferingsCallback {
    fun onSuccess(offerings: QOfferings)

    fun onError(error: QonversionError)
}
