// Stand-in for Qonversion's QOfferings (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto.offerings

/** All offerings, with the one marked main. */
class QOfferings(val main: QOffering?, val availableOfferings: List<QOffering>)
