/*
 * Builds the settings screen from a preference XML and routes taps on its entries, by key, to
 * dialogs, outside intents, the consent form or the payment screen. onPreferenceTreeClick opens at
 * most one of its two bottom-anchored dialogs at a time. The countdown dialog reports back through
 * onDurationChanged, which rewrites the summary of the tapped entry. refreshSummaries reapplies
 * derived summaries, visibility and the slider listener, and runs when the fragment becomes
 * visible and after the hierarchy is reloaded for a language choice. A sound helper created in
 * onViewCreated previews slider changes and is released in onDestroy.
 */
package com.meldetix.timerwodapp.fragments

import adapters.PaddingRunnable
import adapters.PreferenceAdapter
import analytics.AnalyticsProvider
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.PaymentActivity
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import dialogs.FormListener
import dialogs.LanguageDialog
import dialogs.MixSessionCallback
import dialogs.TimerEditDialog
import sound.SoundPlayer
import intervals.IntervalGenerator

class FragmentSettings : PreferenceFragmentCompat(), MixSessionCallback, Preference.OnPreferenceChangeListener, PreferenceAdapter.Listener
{
    // Set from outside this class; it is handed to the language dialog and starts the payment
    // screen, and while it is null the payment tap launches nothing.
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    private var dialog: TimerEditDialog? = null
    private var languageDialog: LanguageDialog? = null
    // Assigned only when the countdown entry is tapped, before the dialog that calls
    // onDurationChanged is created; reading it before that first tap throws.
    private lateinit var countdownPreference: Preference
    private var soundPlayer: SoundPlayer? = null

    override fun onDurationChanged(duration: Long) {
        // Only the summary text changes here; this method writes no stored value.
        countdownPreference.summary = IntervalGenerator.formatTime(duration)
    }

    override fun onItemUpdated(currentTime: Int, timerObject: TimerObject) {
    }

    override fun onItemAdded(timerObject: TimerObject) {
    }

    override fun onFragmentVisible() {
        Log.d("debugTest", "FragmentSettings became visible")
        // Recomputes summaries so that values changed while the fragment was hidden, such as paid
        // status, show on return.
        refreshSummaries()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference.key == getString(R.string.pref_language)) {
            // Opens nothing while either dialog is already showing, so only one dialog exists at a
            // time.
            if (requireContext() != null && dialog?.isShowing != true && languageDialog?.isShowing != true) {
                //dialog self tuning to screen size
                val maxWidth: Float = resources.getDimension(R.dimen.max_dialog_width)
                // Height is 70% of the screen. Width is clamped to max_dialog_width, and only then
                // is height capped at 1.2 times that width. Example: a 1080 by 2340 px screen with
                // a 600 px maximum gives width 600 and height 1638, capped to 720; a 500 px wide
                // screen keeps its full width and the 70% height.
                var targetHeight = (resources.displayMetrics.heightPixels * 0.70).toInt()
                var targetWidth = resources.displayMetrics.widthPixels
                if (targetWidth > maxWidth) {
                    targetWidth = maxWidth.toInt()
                    if (targetHeight > targetWidth * 1.2) {
                        targetHeight = (targetWidth * 1.2).toInt()
                    }
                }

                languageDialog = LanguageDialog(requireContext(), intentLauncher)
                languageDialog!!.show()
                languageDialog!!.window?.setLayout(targetWidth, targetHeight)
                // The transparent background leaves the dialog layout's own shape visible, and
                // bottom gravity anchors the window to the lower screen edge.
                languageDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                languageDialog!!.window?.attributes?.windowAnimations = R.style.FullScreenDialog
                languageDialog!!.window?.setGravity(Gravity.BOTTOM)
            }
        }

        else if (preference.key == getString(R.string.countdown_duration_key)) {
            countdownPreference = preference
            if (requireContext() != null && dialog?.isShowing != true && languageDialog?.isShowing != true) {
                // The dialog receives this fragment as its callback, so a picked duration comes
                // back through onDurationChanged.
                dialog = TimerEditDialog(requireContext(), this)
                dialog!!.show()
                dialog?.showCountdownPicker()
                //dialog self tuning to screen size
                val maxWidth = resources.getDimension(R.dimen.max_dialog_width)
                var targetWidth = resources.displayMetrics.widthPixels
                // Uses the same width clamp as the language dialog, but the height follows the
                // content.
                if (targetWidth > maxWidth) {
                    targetWidth = maxWidth.toInt()
                }
                // Fetch the dialog's window and set the layout parameters
                dialog!!.window?.setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog!!.window?.attributes?.windowAnimations = R.style.FullScreenDialog
                dialog!!.window?.setGravity(Gravity.BOTTOM)
            }
        }

        else if (preference.key == getString(R.string.pref_exit_app)) {
            // Result code 51 goes back to whatever started the host activity for a result, and the
            // activity then closes.
            activity?.setResult(51)
            activity?.finish()
        }

        else if (preference.key == getString(R.string.pref_share_app)) {
            try {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "Get The TimerWod app\nfor interval workouts!\n\nhttps://play.google.com/store/apps/details?id=com.meldetix.timerwodapp".trimIndent()
                    )
                    type = "text/plain"
                }
                // A chooser lets the user pick the target app; an exception from building or
                // starting it is caught and the tap has no further effect.
                val shareIntent = Intent.createChooser(sendIntent, "choose one")
                startActivity(shareIntent)
            } catch (e: Exception) {
            }
        }

        else if (preference.key == getString(R.string.pref_terms)) {
            // ACTION_VIEW on an http Uri hands the page to whatever app handles web links.
            val url = Uri.parse("https://www.termsfeed.com/live/TERMS_ID_PLACEHOLDER")
            val intent = Intent(Intent.ACTION_VIEW,url)
            startActivity(intent)
        }

        else if (preference.key == getString(R.string.pref_privacy_options)) {
            val hostActivity = requireActivity()
            // Shows the User Messaging Platform privacy options form over the host activity;
            // FormListener receives that activity and the app's consent manager.
            UserMessagingPlatform.showPrivacyOptionsForm(
                hostActivity,
                FormListener(hostActivity, MyApplication.consentManager))
        }

        else if (preference.key == getString(R.string.pref_rate_us)) {
            val url = Uri.parse("https://play.google.com/store/apps/details?id=com.meldetix.timerwodapp")
            val intent = Intent(Intent.ACTION_VIEW,url)
            startActivity(intent)
        }

        else if (preference.key == getString(R.string.get_full_version_key)) {
            val firebaseEvent = AnalyticsProvider.getInstance()
            // The analytics event is logged before the payment screen is launched.
            firebaseEvent.logEvent(getString(R.string.goto_payment), Bundle())
            if (requireContext() != null) {
                val callToPayment = Intent(requireContext(), PaymentActivity::class.java)
                intentLauncher?.launch(callToPayment)
            }
        }

        else if (preference.key == getString(R.string.pref_feedback)) {
            try {
                // A mailto Uri with ACTION_SENDTO limits the chooser to apps that handle email.
                val data: Uri = Uri.fromParts("mailto", "feedback@mail.example", null)
                val chooser = Intent.createChooser(
                    Intent(Intent.ACTION_SENDTO, data),
                    "Send feedback..."
                )
                startActivity(chooser)
            } catch (e: Exception) {
            }
        }
        // Default handling still runs for every key, including those handled above.
        return super.onPreferenceTreeClick(preference)
    }

    fun refreshSummaries() {
        //set timer duration
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Falls back to 10000 ms when no countdown has been stored yet.
        val countdownMs = sharedPreferences.getLong(getString(R.string.countdown_time), 10000)
        val timerDuration: Preference? = findPreference(getString(R.string.countdown_duration_key))
        if (timerDuration != null) {
            timerDuration.summary = IntervalGenerator.formatTime(countdownMs)
        }
        //set app version
        val appVersion: Preference? = findPreference(getString(R.string.pref_version))
        appVersion?.summary = getString(R.string.app_version, "2.0.08")
        //set get full version
        val getCompleteVersionButton: Preference? = findPreference(getString(R.string.get_full_version_key))
        if (getCompleteVersionButton != null) {
            // The full-version entry shows only while MyApplication.isPaid is false; its
            // visibility is written only when it changes.
            val shouldBeVisible: Boolean = !MyApplication.isPaid
            if (getCompleteVersionButton.isVisible != shouldBeVisible) {
                getCompleteVersionButton.isVisible = shouldBeVisible
            }
        }
        //show privacy options only when they are required
        val privacyPrefButton: Preference? = findPreference(getString(R.string.pref_privacy_options))
        if (privacyPrefButton != null) {
            // The privacy entry shows only when the consent information reports privacy options as
            // REQUIRED; any other status hides it.
            val shouldBeVisible = UserMessagingPlatform.getConsentInformation(requireContext())
                .privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            if (privacyPrefButton.isVisible != shouldBeVisible) {
                privacyPrefButton.isVisible = shouldBeVisible
            }
        }
        //set slider listener
        val volumeSlider: Preference? = findPreference(getString(R.string.brightness_value_key))
        // Reattached on every refresh because reloading the preference XML creates new Preference
        // objects that have no listener.
        volumeSlider?.onPreferenceChangeListener = this
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The volumeSlider preference must deliver an Int, otherwise this cast throws.
        val volumePercentage = (newValue as Int)
        // Nothing plays before onViewCreated creates soundPlayer or after onDestroy releases
        // it.
        soundPlayer?.playSound(
            R.raw.sample_sound,
            true,
            volumePercentage.toFloat(),
            false
        )
        // Returning true lets the new slider value be persisted.
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_tab_preferences, rootKey)
    }

    override fun onLanguageSelected(languageCode: String?) {
        // Reloading the XML rebuilds every entry so titles follow the new language; summaries,
        // visibility and the slider listener are then reapplied.
        setPreferencesFromResource(R.xml.settings_tab_preferences, null)
        refreshSummaries()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are dismissed and the player is released at destruction; nulling
        // soundPlayer makes later slider callbacks skip playback.
        if (dialog != null) {
            dialog?.dismiss()
        }
        languageDialog?.dismiss()
        soundPlayer?.release()
        soundPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultPadding = resources.getDimensionPixelSize(R.dimen.list_top_padding)
        val smallPadding = resources.getDimensionPixelSize(R.dimen.list_top_padding_small)
        // Posted, so the padding runnable runs from the UI thread's queue after this setup returns
        // rather than immediately.
        listView.post(PaddingRunnable(this, smallPadding, defaultPadding,1))
        listView.isVerticalScrollBarEnabled = false
        // With clipToPadding off, list items scroll through the top padding instead of being cut
        // off at it.
        listView.clipToPadding = false

        if (requireContext() != null) {
            // A helper made for an earlier view of this fragment is released first.
            soundPlayer?.release()
            // Each new view gets a fresh helper, and the fragment holds only one at a time.
            soundPlayer = SoundPlayer(requireContext(), 6)
        }
        soundPlayer?.enabled = true
    }
}
