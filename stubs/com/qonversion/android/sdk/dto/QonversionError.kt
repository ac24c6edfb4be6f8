// Stand-in for Qonversion's QonversionError (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto

/** A failure reported to a Qonversion callback. */
class QonversionError(val code: QonversionErrorCode, val additionalMessage: String = "") {
    val description: String = code.specification
}
