/*
 * Shows a setup screen for one of four workout timers, where the bottom navigation picks the type
 * and the screen lists a summary of that type's timer. The field exerciseType decides which of
 * four lists getCurrentList returns, and the screen reads and edits only entry 0 of that list.
 * Changes made in WorkoutTypeDialog come back through onItemUpdated, and the start button sends
 * the whole current list to TimerActivity. Alongside this, the screen lays itself out differently
 * for users who bought the no-ads offer, asks for a store review, and requests notification
 * permission. init() must run before the first tab is selected, because it binds the views and
 * clears the lists that the selection fills.
 */
package com.meldetix.timerwodapp.activitys

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.meldetix.timerwodapp.ForegroundService
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.QonversionHelper
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.qonversion.android.sdk.dto.offerings.QOfferings

import app.ads.ConfigRowListener
import app.ads.ExerciseType
import app.ads.GoPremiumDialog
import app.ads.GoPremiumDialogListener
import app.ads.OfferingsCallback
import app.ads.WorkoutTypeDialog
import intervals.IntervalGenerator
import common.MixMode

import com.google.android.material.navigation.NavigationBarView

/**
 * Acts as the click, tab, dialog, review and purchase listener for its own screen, so these
 * callbacks all share exerciseType, the four lists and removeAdsPurchased.
 */
@SuppressLint("NonConstantResourceId")
class TimerConfigActivity : BaseActivity(), View.OnClickListener, ConfigRowListener,
    OnCompleteListener<ReviewInfo>, NavigationBarView.OnItemSelectedListener, OfferingsCallback, GoPremiumDialogListener {


    /**
     * There is one list per exercise type. This screen reads and edits only index 0; selecting a tab
     * adds an entry only when the list is empty.
     */
    private val amrapTimersList = ArrayList<TimerObject>()
    /**
     * Like the AMRAP list, this list stays empty until its tab is first selected in this activity
     * instance.
     */
    private val forTimeTimersList = ArrayList<TimerObject>()
    private val emomTimersList = ArrayList<TimerObject>()
    private val tabataTimersList = ArrayList<TimerObject>()
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var dialog: WorkoutTypeDialog
    private lateinit var oneExercisesTitle: TextView
    private lateinit var oneExercisesSubTitle: TextView
    private lateinit var oneExercisesRowText: TextView
    private lateinit var oneExercisesBtn: View
    private lateinit var oneExercisesSetsText: TextView
    private lateinit var startTimerFloating: View
    /**
     * Starts as DEFAULT, which getCurrentList maps to the AMRAP list. onCreate replaces it at once
     * by selecting the AMRAP tab.
     */
    private var exerciseType = ExerciseType.DEFAULT
    private lateinit var setting: View
    private lateinit var manager: ReviewManager
    private lateinit var mConstrainLayout: ConstraintLayout
    private lateinit var workoutLogCard: View
    private lateinit var customCard: View
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var removeAds: View
    /**
     * Caches the stored purchase flag. updateOneExerciseView passes this value to
     * updateLayoutForPremium on every tab change, so it must be kept in step with preferences.
     */
    private var removeAdsPurchased = false

    /**
     * Registered in init for the local action "custom-event-name" and unregistered in onDestroy.
     * Any broadcast on that action makes the screen re-read the purchase flag and lay itself out
     * again.
     */
    private val eventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            removeAdsPurchased = sharedPreferences.getBoolean(
                getString(R.string.remove_ads_50_off_sp),
                false
            )
            updateLayoutForPremium(removeAdsPurchased)
        }
    }
    private lateinit var removeAdsImage: ImageView
    /**
     * Registered in a field initializer so the registration happens before the activity starts, as
     * the result API requires. The granted or denied result is not used.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onComplete(task: Task<ReviewInfo>) {
        // Unsuccessful tasks are ignored; on success the review flow is launched.
        if (!task.isSuccessful) return
        manager.launchReviewFlow(this, task.result)
    }

    /**
     * Each branch sets exerciseType before it calls getCurrentList, because that call picks the
     * list by exerciseType. A default entry is added only when the list is empty, so returning to
     * a tab keeps the values already edited there. Returning false for other ids tells the
     * navigation bar not to mark that item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.amrap -> {
                // The default AMRAP entry holds a single time of 600000, which
                // updateOneExerciseView formats for the row text.
                exerciseType = ExerciseType.AMRAP
                val timers = getCurrentList()
                if (timers.size == 0)
                    timers.add(
                        TimerObject(
                            exerciseType,
                            arrayListOf(600000L)
                        )
                    )
                updateOneExerciseView()
            }
            R.id.for_time -> {
                exerciseType = ExerciseType.FOR_TIME
                val timers = getCurrentList()
                if (timers.size == 0)
                    timers.add(
                        TimerObject(
                            exerciseType,
                            arrayListOf(300000L)
                        )
                    )
                updateOneExerciseView()
            }
            R.id.emom -> {
                exerciseType = ExerciseType.EMOM
                val timers = getCurrentList()
                // The default EMOM entry holds ten equal times of 60000, one per round, so the
                // summary shows 10 rounds and a total of 60000 × 10 = 600000.
                if (timers.size == 0) {
                    val data = ArrayList<Long>()
                    repeat(10) {
                        data.add(60000L)
                    }
                    timers.add(
                        TimerObject(
                            exerciseType,
                            data
                        )
                    )
                }
                updateOneExerciseView()
            }
            R.id.tabata -> {
                exerciseType = ExerciseType.TABATA
                val timers = getCurrentList()
                // The default Tabata entry alternates 20000 and 10000 eight times, giving 16
                // entries. Rounds, work and rest are also passed as 8, 20000 and 10000, and these
                // fields are what the Tabata summary reads.
                if (timers.size == 0) {
                    val data = ArrayList<Long>()
                    repeat(8) {
                        data.add(20000L)
                        data.add(10000L)
                    }
                    timers.add(
                        TimerObject(
                            exerciseType,
                            data,
                            8,
                            20000L,
                            10000L
                        )
                    )
                }
                updateOneExerciseView()
            }
            else -> return false
        }
        return true
    }

    /**
     * Offerings that arrive here are not acted on; purchases start from onPurchaseRequested
     * instead.
     */
    override fun onOfferingsReceived(offerings: QOfferings) {
    }

    /**
     * Clearing the lists means a new instance always starts from the defaults seeded on tab
     * selection. sharedPreferences, mConstrainLayout and removeAds must be assigned before the
     * call to updateLayoutForPremium below, because reading an unassigned lateinit field throws.
     */
    private fun init() {
        amrapTimersList.clear()
        forTimeTimersList.clear()
        emomTimersList.clear()
        tabataTimersList.clear()
        sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        removeAdsPurchased = sharedPreferences.getBoolean(
            getString(R.string.remove_ads_50_off_sp),
            false
        )
        setting = findViewById(R.id.setting)
        mConstrainLayout = findViewById(R.id.constraint_layout)
        setting.setOnClickListener(this)
        removeAds = findViewById(R.id.remove_ads)
        removeAdsImage = findViewById(R.id.remove_ads_image)
        removeAds.setOnClickListener(this)
        updateLayoutForPremium(removeAdsPurchased)
        workoutLogCard = findViewById(R.id.workout_log_card)
        workoutLogCard.setOnClickListener(this)
        customCard = findViewById(R.id.custom_card)
        customCard.setOnClickListener(this)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        bottomNavigation.setOnItemSelectedListener(this)
        startTimerFloating = findViewById(R.id.start_timer_floating)
        startTimerFloating.setOnClickListener(this)
        oneExercisesBtn = findViewById(R.id.one_exercises_btn)
        oneExercisesBtn.setOnClickListener(this)
        oneExercisesSetsText = findViewById(R.id.one_exercises_sets_text)
        oneExercisesTitle = findViewById(R.id.one_exercises_title)
        oneExercisesSubTitle = findViewById(R.id.one_exercises_sub_title)
        oneExercisesRowText = findViewById(R.id.one_exercises_row_text)
        // Prefers the application context for the review manager and falls back to the activity if
        // that is null.
        val context = this.applicationContext ?: this
        manager = ReviewManagerFactory.create(context)
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, IntentFilter("custom-event-name"))
    }

    /**
     * Any type not matched here, including DEFAULT, falls back to the AMRAP list.
     */
    private fun getCurrentList(): ArrayList<TimerObject> {
        return when (exerciseType) {
            ExerciseType.AMRAP -> amrapTimersList
            ExerciseType.EMOM -> emomTimersList
            ExerciseType.TABATA -> tabataTimersList
            ExerciseType.FOR_TIME -> forTimeTimersList
            else -> amrapTimersList
        }
    }

    override fun onItemAdded(timerObject: TimerObject) {
    }

    override fun onDurationChanged(duration: Long) {
        // do nothing
    }

    /**
     * The dialog is always opened with index 0, so i is 0 in the flow this screen starts. The
     * stored entry is replaced first, and then only the views that depend on the edited values are
     * refreshed.
     */
    override fun onItemUpdated(i: Int, timerObject: TimerObject) {
        // A For Time entry whose first time equals 6060000 is flagged noTimeCap before it is
        // stored.
        if (timerObject.exercisesType == ExerciseType.FOR_TIME && timerObject.timeSelectedList[0] == 6060000L) {
            timerObject.noTimeCap = true
        }
        getCurrentList()[i] = timerObject

        if (exerciseType == ExerciseType.EMOM) {
            val emomTime = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
            // The total assumes every round lasts as long as the first one; for example, 10
            // entries of 60000 give 600000.
            val totalDuration = (timerObject.timeSelectedList[0]) * timerObject.timeSelectedList.size
            val changeColor: String = "<font color='#64CBFF'>"
            oneExercisesSubTitle.text =
                Html.fromHtml("Every\t\t" + changeColor + emomTime + "</font>")
            oneExercisesRowText.text = IntervalGenerator.setTimerHour(totalDuration)
            oneExercisesSetsText.text = timerObject.timeSelectedList.size.toString().plus(" rounds")

        } else if (exerciseType == ExerciseType.TABATA) {
            val totalRounds = timerObject.rounds.toString()
            val work = IntervalGenerator.setTimerHour(timerObject.work)
            val rest = IntervalGenerator.setTimerHour(timerObject.rest)
            // The estimate multiplies one work-plus-rest pair by the round count; for example,
            // (20000 + 10000) × 8 = 240000.
            val estimatedTime = (timerObject.work + timerObject.rest) * timerObject.rounds
            val changeColor: String = "<font color='#64CBFF'>"
            oneExercisesRowText.text = IntervalGenerator.setTimerHour(estimatedTime)
            oneExercisesSetsText.text = totalRounds.plus(" rounds")
            oneExercisesSubTitle.text =
                Html.fromHtml("$changeColor" + "$work" + "</font>\t/\t" + "$changeColor" + "$rest</font>")
        } else {
            // AMRAP and For Time refresh only the row text, and they read it back from the stored
            // entry 0 rather than from the argument.
            oneExercisesRowText.text = IntervalGenerator.formatTime(getCurrentList()[0].timeSelectedList[0])
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.one_exercises_btn -> {
                val timerObject = getCurrentList()[0]
                // A new dialog is created only when none exists or the last one is no longer
                // showing, so repeated taps cannot stack several edit dialogs.
                if (!::dialog.isInitialized || !dialog.isShowing) {
                    dialog = WorkoutTypeDialog(
                        context = this,
                        workOutTypeDialogListener = this,
                    )
                    dialog.show()
                    // The dialog gets a new TimerObject built from entry 0, and the result comes
                    // back through onItemUpdated with the same index.
                    dialog.openForEdit(
                        0,
                        TimerObject(timerObject)
                    )

                    // The dialog window spans the full width, takes the height of its content and
                    // sits at the bottom of the screen, with a transparent background and the
                    // DialogAnimation style.
                    dialog.window?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
                    dialog.window?.setGravity(Gravity.BOTTOM)
                }
            }
            R.id.start_timer_floating -> {
                val intent = Intent(this, TimerActivity::class.java)
                // The list for the selected type is sent under "timersList"; on this screen it
                // holds the single entry that was edited.
                intent.putExtra(
                    "timersList",
                    getCurrentList()
                )
                startActivity(intent)
            }
            R.id.setting -> {
                val intent = Intent(this, SettingsActivity::class.java)
                // Settings is started through settingsLauncher rather than startActivity so that
                // its result code reaches the callback below.
                settingsLauncher.launch(intent)
            }
            R.id.workout_log_card -> {
                val intent = Intent(this, LogListActivity::class.java)
                startActivity(intent)
            }
            R.id.custom_card -> {
                val intent = Intent(this, MIXActivity::class.java)
                intent.putExtra("MixMode", MixMode.PLAY)
                // REORDER_TO_FRONT brings an existing MIXActivity instance forward instead of
                // stacking a new one.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
                startActivity(intent)
            }
            R.id.remove_ads -> {
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                val eventName = getString(R.string.remove_ads_from_activity_click)
                analytics.a(Bundle(), eventName)
                // The button toggles the premium dialog: it closes the dialog if it is showing and
                // otherwise builds a new one, with this activity as its listener.
                if (::premiumDialog.isInitialized && premiumDialog.isShowing) {
                    premiumDialog.dismiss()
                } else {
                    premiumDialog = GoPremiumDialog(this, this)
                    premiumDialog.show()

                    val window = premiumDialog.window
                    // Unlike the edit dialog, the premium dialog fills the whole screen and is
                    // centred.
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    window?.attributes?.windowAnimations = R.style.DialogAnimation
                    window?.setGravity(Gravity.CENTER)
                }
            }
        }
    }

    /**
     * Every branch reads entry 0 of its list without a check, so it must run only after
     * onNavigationItemSelected has seeded that list. It also reapplies the layout from the cached
     * purchase flag first.
     */
    private fun updateOneExerciseView() {
        updateLayoutForPremium(removeAdsPurchased)
        when (exerciseType) {
            ExerciseType.AMRAP -> {
                oneExercisesSetsText.visibility = View.GONE
                oneExercisesBtn.visibility = View.VISIBLE
                oneExercisesTitle.visibility = View.VISIBLE
                oneExercisesSubTitle.visibility = View.VISIBLE
                oneExercisesTitle.text = getString(R.string.amrap)
                oneExercisesSubTitle.text = "As many rounds as possible"
                oneExercisesRowText.text = IntervalGenerator.formatTime(amrapTimersList[0].timeSelectedList[DEFAULT_VALUE])
            }
            ExerciseType.FOR_TIME -> {
                oneExercisesSetsText.visibility = View.GONE
                oneExercisesBtn.visibility = View.VISIBLE
                oneExercisesTitle.visibility = View.VISIBLE
                oneExercisesSubTitle.visibility = View.VISIBLE
                oneExercisesTitle.text = getString(R.string.for_time)
                oneExercisesSubTitle.text = "As fast as possible"
                oneExercisesRowText.text =
                    IntervalGenerator.formatTime(forTimeTimersList[DEFAULT_VALUE].timeSelectedList[DEFAULT_VALUE])
            }
            ExerciseType.EMOM -> {
                oneExercisesSetsText.visibility = View.VISIBLE
                oneExercisesBtn.visibility = View.VISIBLE
                oneExercisesTitle.visibility = View.VISIBLE
                oneExercisesSubTitle.visibility = View.VISIBLE
                oneExercisesTitle.text = getString(R.string.emom)
                val timerObject = emomTimersList[DEFAULT_VALUE]
                val emomTime =
                    IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                val totalDuration =
                    IntervalGenerator.setTimerHour((timerObject.timeSelectedList[0] * timerObject.timeSelectedList.size))
                val changeColor: String = "<font color='#64CBFF'>"
                oneExercisesSubTitle.text =
                    Html.fromHtml("Every\t\t" + changeColor + emomTime + "</font>")
                oneExercisesRowText.text = totalDuration
                oneExercisesSetsText.text =
                    timerObject.timeSelectedList.size.toString().plus(" rounds")

            }
            ExerciseType.TABATA -> {
                oneExercisesSetsText.visibility = View.VISIBLE
                oneExercisesBtn.visibility = View.VISIBLE
                oneExercisesTitle.visibility = View.VISIBLE
                oneExercisesSubTitle.visibility = View.VISIBLE
                oneExercisesTitle.text = getString(R.string.tabata)
                val timerObject = tabataTimersList[DEFAULT_VALUE]
                val totalRounds = timerObject.rounds.toString()
                val work = IntervalGenerator.setTimerHour(timerObject.work)
                val rest = IntervalGenerator.setTimerHour(timerObject.rest)
                // This uses the timer's rounds, work and rest fields, not the length of
                // timeSelectedList, so the estimate depends on those three fields staying
                // consistent.
                val estimatedTime = (timerObject.work + timerObject.rest) * timerObject.rounds
                val changeColor: String = "<font color='#64CBFF'>"
                oneExercisesRowText.text = IntervalGenerator.setTimerHour(estimatedTime)
                oneExercisesSetsText.text = totalRounds.plus(" rounds")
                oneExercisesSubTitle.text =
                    Html.fromHtml("$changeColor" + "$work" + "</font>\t/\t" + "$changeColor" + "$rest</font>")
            }
            else -> {
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_timer_config)
        Log.d("devTest","TimerConfigActivity  onCreate")
        init()
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Directly ask for the permission
            notificationPermissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }
        // The review flow is requested only when the stored finish counter is above 1; the counter
        // reads as DEFAULT_VALUE (0) when the key is missing.
        if (sharedPreferences.getInt(getString(R.string.finish_timer_counter), DEFAULT_VALUE) > 1) {
            // Request the review info from the Play Store review service; the result comes back
            // through onComplete(task) above.
            manager.requestReviewFlow().addOnCompleteListener(this)
        }
        // Selecting AMRAP through onNavigationItemSelected must come after init(). init() clears
        // the lists and binds the views that updateOneExerciseView fills in.
        val defaultItem = bottomNavigation.menu.findItem(R.id.amrap)
        // Calling the listener directly fills the AMRAP summary; it does not go through the
        // navigation bar, which keeps its own selected item.
        onNavigationItemSelected(defaultItem)
        // The attention animation on the remove-ads image runs only for users without the
        // purchase, and its duration is set in code to 1200 after the animator is loaded from
        // resources.
        if (!removeAdsPurchased) {
            (AnimatorInflater.loadAnimator(
                this,
                R.animator.log_list_btn_anim
            ) as ObjectAnimator).also {
                it.target = removeAdsImage
                it.duration = 1200L
                it.start()
            }
        }
    }

    /**
     * The receiver is removed and any open dialogs are dismissed before super.onDestroy, so that
     * neither outlives this activity. The foreground service timer is also stopped whenever this
     * screen is destroyed.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver)
        Log.d("devTest","TimerConfigActivity  onDestroy")
        ForegroundService.stopTimer()
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
        if (::premiumDialog.isInitialized) {
            premiumDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Log.d("devTest","TimerConfigActivity  onPause")
    }

     override fun onResume() {
         Log.d("devTest","TimerConfigActivity  onResume")
        super.onResume()
    }

    /**
     * Result 21 from settings (a purchase made there) goes through onOfferingsError(), which re-reads the purchase flag
     * and applies the premium layout.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 21) {
            onOfferingsError()
        }
    }

    /**
     * Logs the upgrade click, then hands the chosen offerings to QonversionHelper with this
     * activity as the callback.
     */
    override fun onPurchaseRequested(offerings: QOfferings) {
        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val eventName = getString(R.string.remove_ads_upgrade_click)
        analytics.a(Bundle(), eventName)
        QonversionHelper.loadPurchase(this, offerings, this)
    }

    /**
     * Only assigned when the remove-ads button is tapped, which is why every use checks
     * isInitialized first.
     */
    private lateinit var premiumDialog: GoPremiumDialog

    companion object {
        /**
         * Serves both as the default for the finish counter and as the index of the single entry
         * this screen edits.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Updating removeAdsPurchased from preferences matters because later tab changes lay the
     * screen out from that field, not from the premium layout applied here.
     */
    override fun onOfferingsError() {
        removeAdsPurchased = sharedPreferences.getBoolean(
            getString(R.string.remove_ads_50_off_sp),
            false
        )
        updateLayoutForPremium(true)

    }

    /**
     * Clones the constraints currently on the layout, changes three percent widths and applies
     * them back. With the purchase, the two cards take 0.45 each and the spacer 0, totalling 0.9;
     * without it, they take 0.4 each plus 0.03 for the spacer, totalling 0.83.
     */
    private fun updateLayoutForPremium(isPremium: Boolean) {
        Log.d("devTest", "layoutConfigForPremiumUser  " + isPremium)
        val set = ConstraintSet()
        set.clone(mConstrainLayout)
        if (isPremium) {
            set.constrainPercentWidth(R.id.custom_card, 0.45f)
            set.constrainPercentWidth(R.id.workout_log_card, 0.45f)
            set.constrainPercentWidth(R.id.space2, 0.0f)
            set.applyTo(mConstrainLayout)
        } else {
            set.constrainPercentWidth(R.id.custom_card, 0.4f)
            set.constrainPercentWidth(R.id.workout_log_card, 0.4f)
            set.constrainPercentWidth(R.id.space2, 0.03f)
            set.applyTo(mConstrainLayout)
        }
        // The remove-ads view is hidden exactly when the premium layout is applied.
        removeAds.visibility = if (isPremium) View.GONE else View.VISIBLE
    }

}
