package review

/** The main screen's name for the Play in-app review's ReviewInfo. */
typealias ReviewDetails = com.google.android.play.core.review.ReviewInfo
