// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx).
package com.google.firebase.ktx

/** Receiver of the Firebase Kotlin extensions (`Firebase.analytics`). */
object Firebase
