/*
 * Runs the app's settings screen: the activity builds a custom top bar with a back arrow and a
 * version label, and hosts a preference fragment inside R.id.settings. The fragment reacts to row
 * taps by preference key. The countdown row opens a WorkoutTypeDialog cut down to one number
 * picker; the share, privacy and rate rows start outside intents; the remove-ads row opens a
 * GoPremiumDialog. The fragment passes itself to both dialogs as their listener, so a picked
 * duration comes back through onDurationChanged and a purchase request through
 * onPurchaseRequested. Countdown durations are stored in default shared preferences as
 * milliseconds and shown through IntervalGenerator.formatTime.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import intervals.IntervalGenerator
import common.IntervalType
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.QonversionHelper
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.qonversion.android.sdk.dto.offerings.QOfferings

import app.ads.ConfigRowListener
import app.ads.GoPremiumDialog
import app.ads.GoPremiumDialogListener
import app.ads.OfferingsCallback
import app.ads.WorkoutTypeDialog


class SettingsActivity :BaseActivity(), View.OnClickListener {

    lateinit var arrowBack: ImageView
    lateinit var topBarTitle: TextView
    lateinit var version : TextView

    /**
     * Must run after setContentView, because every findViewById here looks in the
     * settings_activity layout. It must also run before anything touches the lateinit views.
     */
    fun init() {
        version = findViewById(R.id.version)
        arrowBack = findViewById(R.id.arrow_back)
        topBarTitle = findViewById(R.id.top_bar_title)
        topBarTitle.textSize = 18F

        topBarTitle.setTypeface(Typeface.DEFAULT_BOLD)
        topBarTitle.visibility = View.VISIBLE
        arrowBack.setOnClickListener(this)
        // Wraps only the letter W of the title in a font-color tag, so Html.fromHtml gives that
        // one letter its own color.
        var tv = "TimerWod".replace("W", "<font color='#64CBFF'>W</font>")
        topBarTitle.setAllCaps(false)
        topBarTitle.setTypeface(
            ResourcesCompat.getFont(this, R.font.bruno_ace_sc_regular)
        )
        topBarTitle.setText(Html.fromHtml(tv))
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.arrow_back -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Adds the fragment only on a fresh start. After a recreation the fragment manager
        // restores the old one, and adding another would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.settings, SettingsFragment())
                .commit()
        }

        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        init()
        // Placed after init() because version is a lateinit view that init() assigns; reading it
        // earlier would throw.
        version.setText(getString(R.string.var_name, "1.0.98"))
    }

    class SettingsFragment : PreferenceFragmentCompat(),OfferingsCallback,
        ConfigRowListener, GoPremiumDialogListener {
        lateinit var countdownPreference : Preference
        lateinit var dialog: WorkoutTypeDialog
        lateinit var premiumDialog: GoPremiumDialog
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // Skipped when the fragment has no context. If the countdown key has never been saved,
            // 10000 ms is used, and formatTime shows that as ten seconds.
            context?.let {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)
                findPreference<Preference>(getString(R.string.countdown_time))?.setSummary(
                    IntervalGenerator.formatTime(sharedPreferences.getLong(it.getString(R.string.countdown_time), 10000L))
                )
                // The remove-ads row is hidden once the remove_ads_50_off_sp flag is true. The
                // flag defaults to false, so the row shows until that flag is saved.
                findPreference<Preference>(getString(R.string.remove_ads))?.isVisible =
                    !sharedPreferences.getBoolean(getString(R.string.remove_ads_50_off_sp), false)
            }
        }

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            val key = preference.key
            if (key == getString(R.string.countdown_time)) {
                // Stored before the dialog opens, because onDurationChanged writes its summary to
                // this field. A duration callback that arrived before any countdown tap would hit
                // an uninitialized lateinit.
                countdownPreference = preference
                context?.let {
                    // A new dialog is built only if none exists yet or the last one has closed, so
                    // repeated taps don't stack dialogs.
                    if (!this::dialog.isInitialized || !dialog.isShowing) {
                        dialog = WorkoutTypeDialog(it,this)
                        dialog.show()
                        // Only the rounds picker is shown, reused to pick the countdown duration
                        dialog.dialogMode = 2
                        dialog.amrapType.visibility = View.GONE
                        dialog.emomType.visibility = View.GONE
                        dialog.tabataType.visibility = View.GONE
                        dialog.forTimeType.visibility = View.GONE
                        dialog.restType.visibility = View.GONE
                        dialog.addButton.visibility = View.GONE
                        dialog.intervalCard.visibility = View.GONE
                        dialog.tabataRoundsCard.visibility = View.VISIBLE
                        dialog.durationCard.visibility = View.GONE
                        dialog.tabataRoundsCardTime.setTextColor(ContextCompat.getColor(dialog.context, R.color.white))
                        dialog.tabataRoundsCardTime.background =
                            dialog.context.resources.getDrawable(R.drawable.small_save_button_bg)
                        val values = dialog.tabataRoundsValues
                        values.clear()
                        // Clears the shared list and refills it with the countdown choices, so the
                        // picker lists the countdown durations rather than values left over from
                        // an earlier use.
                        IntervalGenerator.generateIntervals(0L, 0L, values, IntervalType.COUNTDOWN, true)
                        val preferences = PreferenceManager.getDefaultSharedPreferences(dialog.context)
                        dialog.tabataRoundsStringArray = values.map { value -> IntervalGenerator.formatTime(value) }.toTypedArray()
                        // The range is first collapsed to 0..0 and then set to one slot per
                        // generated value. Picker index i then shows tabataRoundsStringArray[i],
                        // the formatted values[i].
                        dialog.tabataRoundsNpSec.maxValue = 0
                        dialog.tabataRoundsNpSec.minValue = 0
                        dialog.tabataRoundsNpSec.maxValue = values.size - 1
                        dialog.tabataRoundsNpSec.displayedValues = dialog.tabataRoundsStringArray
                        // Wrapping is turned off before the value is set. A stored duration that
                        // is not among the generated values makes indexOf return -1, and with
                        // wrapping off the picker pins that to the first entry.
                        dialog.tabataRoundsNpSec.wrapSelectorWheel = false
                        dialog.tabataRoundsNpSec.value = values.indexOf(
                            preferences.getLong(dialog.context.getString(R.string.countdown_time), 10000L)
                        )
                        dialog.setTabataRoundsEditing(true)
                        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
                        dialog.window?.setGravity(Gravity.BOTTOM)
                    }
                }
            }else if (key == getString(R.string.share)) {
                // Any exception while launching the share chooser is caught and dropped, so the
                // settings screen stays open.
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Get The TimerWod app\nfor interval workouts!\n\nhttps://play.google.com/store/apps/details?id=com.meldetix.timerwodapp")
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: Exception) {
                }
            } else if (key == getString(R.string.privacy_policy)) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.termsfeed.com/live/f6b00a1c-8ae0-492f-9c95-5614da3b4a79")
                    )
                )
            } else if (key == getString(R.string.rate)) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.meldetix.timerwodapp")
                    )
                )
            } else if (key == getString(R.string.remove_ads)) {
                Firebase.analytics.logEvent(getString(R.string.remove_ads_click)) {}
                context?.let {
                    // A tap while the premium dialog is showing closes it. Otherwise a new
                    // full-screen, centered dialog is created, with this fragment as its listener.
                    if(this::premiumDialog.isInitialized && premiumDialog.isShowing){
                        premiumDialog.dismiss()
                    }else{
                        premiumDialog = GoPremiumDialog(it,this)
                        premiumDialog.show()
                        premiumDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        premiumDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
                        premiumDialog.window?.setGravity(Gravity.CENTER)
                    }
                }

            }
            // Every branch falls through to here, so the base class still handles the click and
            // its result is returned.
            return super.onPreferenceTreeClick(preference)
        }

        override fun onOfferingsReceived(offerings: QOfferings) {

        }

        /**
         * Does nothing once the fragment is detached from its activity. setResult has to come
         * before finish so the result reaches the caller.
         */
        override fun onOfferingsError() {
            activity?.apply {
                // QonversionHelper reports a finished purchase here: the caller receives result code 21.
                setResult(21)
                finish()
            }
        }

        /**
         * These listener methods are required by the interfaces and do no work on this screen.
         */
        override fun onItemUpdated(position: Int, timerObject: TimerObject?) {

        }

        override fun onItemAdded(timerObject: TimerObject?) {

        }

        /**
         * Only valid after a countdown tap has set countdownPreference. It updates the visible
         * summary only and doesn't write shared preferences here.
         */
        override fun onDurationChanged(timeMillis: Long) {
            countdownPreference.setSummary(IntervalGenerator.formatTime(timeMillis))
        }

        /**
         * Closes an open countdown dialog when the fragment is destroyed.
         */
        override fun onDestroy() {
            super.onDestroy()
            if (this::dialog.isInitialized) {
                dialog.dismiss()
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            requireActivity().let {
                // Loads the divider drawable with the host activity's theme before it is set as
                // the list divider.
                var separator = resources.getDrawable(R.drawable.pref_divider,it.theme)
                setDivider(separator)
            }

        }

        /**
         * Logs the upgrade click, then hands the offerings to QonversionHelper.loadPurchase with
         * this fragment as the callback, but only while an activity is attached.
         */
        override fun onPurchaseRequested(offerings: QOfferings) {
            Firebase.analytics.logEvent(getString(R.string.remove_ads_upgrade_click)) {}
            activity?.let {
                QonversionHelper.loadPurchase(it,offerings, this)
            }
        }
    }
}
