// Stand-in for Qonversion's QOffering (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto.offerings

import com.qonversion.android.sdk.dto.products.QProduct

/** A group of products shown together. */
class QOffering(val offeringID: String, val products: List<QProduct>)
