// Stand-in for Qonversion's QonversionErrorCode (io.qonversion.android.sdk:sdk).
package com.qonversion.android.sdk.dto

/** Kinds of Qonversion failure. */
enum class QonversionErrorCode(val specification: String) {
    UnknownError("Unknown error"),
    CanceledPurchase("The purchase was not paid")
}
