// Stand-in for Qonversion's QProduct (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto.products

import com.android.billingclient.api.SkuDetails

/** A product on sale, the store's details about it and the entitlement it grants. */
class QProduct(
    val qonversionID: String,
    val skuDetail: SkuDetails?,
    val prettyPrice: String?,
    internal val entitlementID: String,
    val storeID: String = qonversionID
)
