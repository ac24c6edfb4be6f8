/*
 * Lets Java code reach the Firebase Analytics instance as a plain static call, without going
 * through INSTANCE.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** The app's analytics instance (Firebase.analytics). */
object AnalyticsProvider {
    @JvmStatic
    fun getInstance(): FirebaseAnalytics = Firebase.analytics
}
