package dialogs

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** Told when the privacy-options form of the settings tab closes; a form that failed is logged. */
class FormListener(private val activity: Activity, private val consentInformation: ConsentInformation) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            Log.w("FormListener", "privacy options form: ${error.errorCode} ${error.message}")
        }
    }
}
