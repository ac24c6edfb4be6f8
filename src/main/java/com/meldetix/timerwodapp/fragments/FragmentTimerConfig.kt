/*
 * Builds the timer setup screen. Five type buttons choose AMRAP, EMOM, TABATA, FOR TIME or
 * INTERVAL, and up to three cards with NumberPickers (interval, duration, rounds) edit the active
 * TimerObject. Each type keeps its own list of TimerObjects, which onCreateView reads from
 * SharedPreferences as Gson JSON; entry 0 of that list becomes timerObject when its type button is
 * clicked, and the saved type label picks which button is clicked at start. A type click
 * regenerates the picker value lists, rebuilds the pickers, then calls applyWorkoutType to set
 * card texts and visibility. The start button turns the picker choices into timeSelectedList and
 * writes the type and list back to preferences. It then either enters the ad flow or calls
 * startTimer, which launches TimerActivity with the list.
 */
package com.meldetix.timerwodapp.fragments

import ads.AdManagerProvider
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.preference.PreferenceManager
import callbacks.FragmentVisibilityCallback
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.activitys.LogListActivity
import com.meldetix.timerwodapp.activitys.MIXActivity
import com.meldetix.timerwodapp.activitys.MainActivity
import com.meldetix.timerwodapp.activitys.PaymentActivity
import com.meldetix.timerwodapp.activitys.SettingsActivity
import com.meldetix.timerwodapp.activitys.TimerActivity
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.reflect.TypeToken
import app.ads.ExerciseType
import common.IntervalType
import common.MixMode
import common.OnFragmentEventListener
import common.TimerItemCallback
import common.WodDialog
import intervals.IntervalGenerator
import com.google.gson.Gson
import tasks.ConfigRunnable
import tracking.AnalyticsHelper

/**
 * One onClick handles every view registered in onCreateView, routed by view id. Card and start
 * clicks read the lateinit timerObject, so a type click must run first; onCreateView does this
 * through callOnClick.
 */
class FragmentTimerConfig : Fragment(), View.OnClickListener, TimerItemCallback,
    FragmentVisibilityCallback {
    var removeAdsBackground: View? = null
    /**
     * Values behind the duration picker, indexed by its position: EMOM totals for EMOM and rest
     * steps for TABATA and INTERVAL. setupDurationPicker refills it.
     */
    val durationSteps: ArrayList<Long> = arrayListOf()
    /**
     * Values behind the interval picker. Each type branch of onClick clears and regenerates it
     * before setupIntervalPicker maps it to labels.
     */
    val intervalValues: ArrayList<Long> = arrayListOf()
    /**
     * Round counts behind the rounds picker, refilled by setupTabataRoundsPicker.
     */
    val tabataRoundValues: ArrayList<Long> = arrayListOf()
    /**
     * Saved TimerObjects per type. onCreateView clears them and replaces each with the stored list
     * when one exists, and a type click adds a default entry while its list is still empty. Only
     * index 0 is read or edited on this screen, but the whole list is saved and launched.
     */
    var tabataList: ArrayList<TimerObject> = arrayListOf()
    var emomList: ArrayList<TimerObject> = arrayListOf()
    var forTimeList: ArrayList<TimerObject> = arrayListOf()
    var amrapList: ArrayList<TimerObject> = arrayListOf()
    lateinit var wodDialog: WodDialog
    var intervalList: ArrayList<TimerObject> = arrayListOf()
    var removeAdsContainer: View? = null
    var expandAnimation: Animation? = null
    var collapseAnimation: Animation? = null
    var wodCardText: TextView? = null
    var workoutLogText: TextView? = null
    lateinit var amrapTypeText: TextView
    lateinit var emomTypeText: TextView
    lateinit var tabataTypeText: TextView
    lateinit var forTimeTypeText: TextView
    lateinit var intervalTypeText: TextView
    var removeAdsText: TextView? = null
    var contentLayout: ConstraintLayout? = null
    var listener: OnFragmentEventListener? = null
    /**
     * Points at entry 0 of the active type's list, the same object and not a copy, so edits
     * through this field change the list that is saved and sent to TimerActivity.
     */
    lateinit var timerObject        : TimerObject
    var activityLauncher            : ActivityResultLauncher<Intent>? = null
    lateinit var sharedPreferences  : SharedPreferences
    lateinit var intervalCard       : View
    lateinit var durationCard       : View
    lateinit var forTimeType        : View
    lateinit var tabataRoundsCard   : View
    lateinit var mixCard            : View
    lateinit var workoutLogCard    : View
    lateinit var wodCard          : View
    lateinit var setting   : View
    lateinit var emomType           : View
    lateinit var intervalType       : View
    lateinit var tabataType         : View
    lateinit var amrapType          : View
    lateinit var removeAds: ConstraintLayout
    lateinit var intervalStringArray    : Array<String>
    lateinit var durationStringArray    : Array<String>
    lateinit var durationTimePicker     : View
    lateinit var durationCardTime       : TextView
    lateinit var durationCardType       : TextView
    lateinit var durationNpSec          : NumberPicker
    lateinit var tabataRoundsStringArray: Array<String>
    lateinit var tabataRoundsTimePicker : View
    lateinit var tabataRoundsCardType   : TextView
    lateinit var tabataRoundsCardTime   : TextView
    lateinit var tabataRoundsNpSec      : NumberPicker
    lateinit var intervalTimePicker     : View
    lateinit var intervalCardType       : TextView
    lateinit var intervalCardTime       : TextView
    lateinit var intervalNpSec          : NumberPicker
    lateinit var removeAdsImage         : ImageView
    /**
     * Open flags for the three picker cards. animateStartButton shows the start button only when
     * all three are false.
     */
    var durationExpanded                : Boolean = false
    /**
     * Set by the last type click and used to choose the list that is saved and launched. The card
     * handlers branch on timerObject.exercisesType instead.
     */
    var exercisesType                   : ExerciseType = ExerciseType.DEFAULT
    var tabataRoundsExpanded            : Boolean = false
    var intervalExpanded                : Boolean = false

    lateinit var startTimerFloating     : View

    /**
     * Marks exactly the passed view among the five type buttons as selected, by text color and
     * background, and the other four as not selected. A view that is none of them, or null, leaves
     * all five unselected.
     */
    fun updateTypeColors(view: View?) {
        amrapTypeText.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (view == amrapType) R.color.backgroundColor else R.color.notCurrentTextColor
            )
        )
        amrapType.background = requireContext().resources.getDrawable(if (view == amrapType) R.drawable.selected_button else R.drawable.not_selected_button)

        emomTypeText.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (view == emomType) R.color.backgroundColor else R.color.notCurrentTextColor
            )
        )
        emomType.background = requireContext().resources.getDrawable(if (view == emomType) R.drawable.selected_button else R.drawable.not_selected_button)

        tabataTypeText.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (view == tabataType) R.color.backgroundColor else R.color.notCurrentTextColor
            )
        )
        tabataType.background = requireContext().resources.getDrawable(if (view == tabataType) R.drawable.selected_button else R.drawable.not_selected_button)

        forTimeTypeText.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (view == forTimeType) R.color.backgroundColor else R.color.notCurrentTextColor
            )
        )
        forTimeType.background = requireContext().resources.getDrawable(if (view == forTimeType) R.drawable.selected_button else R.drawable.not_selected_button)

        intervalTypeText.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (view == intervalType) R.color.backgroundColor else R.color.notCurrentTextColor
            )
        )
        intervalType.background = requireContext().resources.getDrawable(if (view == intervalType) R.drawable.selected_button else R.drawable.not_selected_button)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The first click creates a single-entry default list of 600000 ms. Later clicks reuse
            // entry 0 with whatever was loaded or edited.
            R.id.amrap_type -> {
                exercisesType = ExerciseType.AMRAP
                if (amrapList.isEmpty()) {
                    amrapList.add(
                        TimerObject(ExerciseType.AMRAP, arrayListOf(600000L))
                    )
                }
                val timer = amrapList[0]
                updateTypeColors(view)

                // intervalValues must be regenerated before setupIntervalPicker, which builds
                // labels from it and selects the index of timeSelectedList[0].
                intervalValues.clear()
                IntervalGenerator.generateIntervals(
                    60000L, 240000L, intervalValues, IntervalType.AMRAP, true
                )

                setupIntervalPicker(timer)
                // applyWorkoutType reads the field, not the local, so the field has to point at
                // this timer before that call.
                this@FragmentTimerConfig.timerObject = timer

                val label = "Amrap in"
                // For AMRAP, applyWorkoutType hides the duration and rounds cards and copies the
                // interval picker's current value into timeSelectedList[0].
                applyWorkoutType(ExerciseType.AMRAP, label)

            }

            R.id.emom_type -> {
                intervalValues.clear()
                exercisesType = ExerciseType.EMOM
                // The default EMOM is ten entries of 60000 ms, so the total shown is 60000 × 10 =
                // 600000 ms.
                if (emomList.isEmpty()) {
                    val timeSelectedList = arrayListOf<Long>()
                    for (i in 0 until 10) timeSelectedList.add(60000L)
                    emomList.add(
                        TimerObject(ExerciseType.EMOM, timeSelectedList)
                    )
                }
                val timer = emomList[0]
                timerObject = timer
                IntervalGenerator.generateIntervals(
                    60000L, 300000L, intervalValues, IntervalType.EMOM_EVERY, true
                )
                updateTypeColors(view)

                setupIntervalPicker(timer)
                // setupDurationPicker must fill durationSteps before setDurationCard reads durationSteps
                // at the picker's index.
                setupDurationPicker(timer, ExerciseType.EMOM)
                setIntervalCard(false)

                // Copies the interval picker's selection into entry 0. If the saved interval was
                // not among intervalValues, the picker sits at index 0 and intervalValues[0] is
                // stored.
                timer.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                setDurationCard(false, ExerciseType.EMOM)
                // Total EMOM time is the interval times the entry count, e.g. 60000 ms × 10
                // entries = 600000 ms, labelled with the interval through formatEmomTime.
                val durationValue =
                    timer.timeSelectedList[0] * timer.timeSelectedList.size
                intervalCardTime.text = IntervalGenerator.formatTime(timer.timeSelectedList[0])
                intervalCardType.text = requireContext().getString(R.string.interval_amrap)
                durationCardTime.text = IntervalGenerator.formatEmomTime(
                    durationValue, timer.timeSelectedList[0]
                )
                durationCardType.text = requireContext().getString(R.string.total_time)

                val label = requireContext().getString(R.string.interval_amrap)
                applyWorkoutType(ExerciseType.EMOM, label)
            }

            R.id.tabata_type -> {
                exercisesType = ExerciseType.TABATA
                // The default Tabata is 8 rounds of 20000 ms work and 10000 ms rest. It is stored
                // as 16 alternating entries, with rounds, work and rest also passed as separate
                // fields.
                if (tabataList.isEmpty()) {
                    val timeSelectedList = arrayListOf<Long>()
                    for (i in 0 until 8) {
                        timeSelectedList.add(20000L)
                        timeSelectedList.add(10000L)
                    }
                    tabataList.add(
                        TimerObject(ExerciseType.TABATA, timeSelectedList, 8L, 20000L, 10000L)
                    )
                }

                val timer = tabataList[0]
                timerObject = timer
                updateTypeColors(view)

                intervalValues.clear()
                IntervalGenerator.generateIntervals(
                    1000L, 9000L, intervalValues, IntervalType.TABATA, true
                )

                // Card texts are formatted from rounds, work and rest, not from timeSelectedList.
                val rounds = timer.rounds.toString()
                val work = IntervalGenerator.formatTime(timer.work)
                val rest = IntervalGenerator.formatTime(timer.rest)


                // All three pickers are built before the cards are closed, because closing the
                // duration and rounds cards reads durationSteps and tabataRoundValues at the
                // pickers' indices.
                setupIntervalPicker(timer)
                setupDurationPicker(timer, ExerciseType.TABATA)
                setupTabataRoundsPicker(timer)

                setIntervalCard(false)
                setDurationCard(false, ExerciseType.TABATA)
                setTabataRoundsCard(false)

                tabataRoundsCardTime.text = rounds
                tabataRoundsCardType.text = MyApplication.instance?.getString(R.string.rounds)

                intervalCardTime.text = work
                intervalCardType.text = requireContext().getString(R.string.work)

                durationCardTime.text = rest
                durationCardType.text = requireContext().getString(R.string.rests)

                val label = requireContext().getString(R.string.work)
                // For TABATA, applyWorkoutType shows all three cards and rewrites their texts from
                // rounds, work and rest.
                applyWorkoutType(ExerciseType.TABATA, label)

            }

            R.id.for_time_type -> {
                exercisesType = ExerciseType.FOR_TIME
                if (forTimeList.isEmpty()) {
                    forTimeList.add(
                        TimerObject(ExerciseType.FOR_TIME, arrayListOf(300000L))
                    )
                }
                val timer = forTimeList[0]
                timerObject = timer
                updateTypeColors(view)

                intervalValues.clear()
                IntervalGenerator.generateIntervals(
                    60000L, 240000L, intervalValues, IntervalType.FOR_TIME, true
                )

                setupIntervalPicker(timer)
                val label = "Time cap"
                applyWorkoutType(ExerciseType.FOR_TIME, label)

            }

            R.id.interval_type -> {
                exercisesType = ExerciseType.INTERVAL
                val type = ExerciseType.INTERVAL
                // The default INTERVAL is 5 rounds of 10000 ms work and 10000 ms rest, with ten
                // 10000 ms entries in timeSelectedList.
                if (intervalList.isEmpty()) {
                    val timeSelectedList = arrayListOf<Long>()
                    for (i in 0 until 5) timeSelectedList.add(10000L)
                    for (i in 0 until 5) timeSelectedList.add(10000L)
                    intervalList.add(
                        TimerObject(type, timeSelectedList, 5L, 10000L, 10000L)
                    )
                }
                val timer = intervalList[0]
                timerObject = timer

                updateTypeColors(view)
                intervalValues.clear()
                IntervalGenerator.generateIntervals(
                    1000L, 9000L, intervalValues, IntervalType.INTERVAL, true
                )

                val rounds = timer.rounds.toString()
                val work = IntervalGenerator.formatTime(timer.work)
                val rest = IntervalGenerator.formatTime(timer.rest)

                setupIntervalPicker(timer)
                setupDurationPicker(timer, type)
                setupTabataRoundsPicker(timer)

                setIntervalCard(false)
                setDurationCard(false, type)
                setTabataRoundsCard(false)

                tabataRoundsCardTime.text = rounds
                tabataRoundsCardType.text = MyApplication.instance?.getString(R.string.rounds)

                intervalCardTime.text = work
                intervalCardType.text = requireContext().getString(R.string.work)

                durationCardTime.text = rest
                durationCardType.text = requireContext().getString(R.string.rests)

                val label = requireContext().getString(R.string.work)
                applyWorkoutType(ExerciseType.INTERVAL, label)

            }

            // Toggles the interval picker card. Opening only shows the picker; the chosen value is
            // written into timerObject when a second click closes the card.
            R.id.interval_card_time -> {
                val type = timerObject.exercisesType
                when {
                    // For TABATA and INTERVAL the picker edits work, not timeSelectedList. The
                    // start button rebuilds timeSelectedList from rounds, work and rest.
                    type == ExerciseType.TABATA || type == ExerciseType.INTERVAL -> {
                        if (intervalExpanded) {
                            setIntervalCard(false)
                            timerObject.work = intervalValues[intervalNpSec.value]
                            val work = IntervalGenerator.formatTime(timerObject.work)
                            intervalCardTime.text = work
                        } else {
                            setIntervalCard(true)
                        }
                    }

                    type == ExerciseType.EMOM -> {
                        if (intervalExpanded) {
                            // Closing stores the new interval, then rebuilds the duration picker,
                            // because EMOM duration steps are generated from the interval. The
                            // duration label is then read from the rebuilt steps at the picker's
                            // index.
                            setIntervalCard(false)
                            timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                            intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                            setupDurationPicker(timerObject, ExerciseType.EMOM)
                            durationCardTime.text = IntervalGenerator.formatEmomTime(
                                durationSteps[durationNpSec.value], timerObject.timeSelectedList[0]
                            )
                            durationCardTime.isClickable = true
                            durationCardTime.alpha = 1f
                            durationCardType.alpha = 1f
                        } else {
                            // While the interval picker is open, the duration card is closed,
                            // dimmed to 0.2 alpha and made unclickable. Confirming the interval
                            // restores alpha 1 and clickability.
                            setIntervalCard(true)
                            setDurationCard(false, ExerciseType.EMOM)
                            durationCardTime.isClickable = false
                            durationCardTime.alpha = 0.2f
                            durationCardType.alpha = 0.2f
                        }
                    }

                    // REST is handled like AMRAP and FOR_TIME
                    type == ExerciseType.AMRAP || type == ExerciseType.FOR_TIME || type == ExerciseType.REST -> {
                        if (intervalExpanded) {
                            setIntervalCard(false)
                            timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                            intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                        } else {
                            setIntervalCard(true)
                        }
                    }
                }
            }

            // Closing first shows the picked count through setTabataRoundsCard, then stores it.
            // For example, picker index i stores tabataRoundValues[i] as rounds.
            R.id.tabata_rounds_card_time -> {
                if (tabataRoundsExpanded) {
                    setTabataRoundsCard(false)
                    timerObject.rounds = tabataRoundValues[tabataRoundsNpSec.value]
                } else {
                    setTabataRoundsCard(true)
                }
            }

            R.id.duration_card_time -> {
                when (timerObject.exercisesType) {
                    // For EMOM, closing only updates the label. The chosen total is not written to
                    // timerObject here; the start button reads durationSteps at the picker's index
                    // again.
                    ExerciseType.EMOM -> {
                        if (durationExpanded) {
                            setDurationCard(false, ExerciseType.EMOM)
                        } else {
                            setDurationCard(true, ExerciseType.EMOM)
                        }
                    }

                    ExerciseType.TABATA -> {
                        if (durationExpanded) {
                            setDurationCard(false, ExerciseType.TABATA)
                            // For TABATA and INTERVAL, durationSteps holds the rest steps generated
                            // in setupDurationPicker.
                            timerObject.rest = durationSteps[durationNpSec.value]

                        } else {
                            setDurationCard(true, ExerciseType.TABATA)
                        }
                    }

                    ExerciseType.INTERVAL -> {
                        if (durationExpanded) {
                            setDurationCard(false, ExerciseType.INTERVAL)
                            timerObject.rest = durationSteps[durationNpSec.value]
                        } else {
                            setDurationCard(true, ExerciseType.INTERVAL)
                        }
                    }

                    else -> {}
                }
            }

            // Opens PaymentActivity through activityLauncher; with a null launcher the safe call
            // skips the launch.
            R.id.removeAdsLayout -> {
                val mFirebaseAnalytics: FirebaseAnalytics = AnalyticsHelper.get()
                mFirebaseAnalytics.a(Bundle(), getString(R.string.remove_ads_main))
                val intent = Intent(requireContext(), PaymentActivity::class.java)
                activityLauncher?.launch(intent)
            }

            // Turns the picker choices into the final timeSelectedList, saves the type and list,
            // then starts the timer or the ad flow.
            R.id.start_timer_floating -> {
                when (timerObject.exercisesType) {
                    // 6060000 ms stands for "no time cap"
                    ExerciseType.FOR_TIME -> {
                        timerObject.noTimeCap = timerObject.timeSelectedList[0] == 6060000L
                    }

                    // Fills the list with sum / interval copies of the interval, using integer
                    // division. For example, sum 600000 and interval 120000 give 5 entries, and
                    // sum 300000 with interval 120000 gives 2.
                    ExerciseType.EMOM -> {
                        val sum = durationSteps[durationNpSec.value]
                        timerObject.timeSelectedList = arrayListOf<Long>().apply {
                            for (i in 0L until sum / timerObject.timeSelectedList[0]) {
                                add(
                                    timerObject.timeSelectedList[0]
                                )
                            }
                        }
                    }

                    // Rebuilds the list as work, rest pairs, one pair per round. For example, 8
                    // rounds with 20000 and 10000 give 16 entries alternating 20000, 10000.
                    ExerciseType.TABATA, ExerciseType.INTERVAL -> with(timerObject) {
                        timeSelectedList = arrayListOf<Long>().apply {
                            for (i in 0L until rounds) {
                                add(work); add(rest)
                            }
                        }
                    }

                    else -> {}
                }

                if (this.timerObject.exercisesType == ExerciseType.FOR_TIME) {
                    if (this.timerObject.timeSelectedList[0] == 6060000L) {
                        this.timerObject.noTimeCap = true
                    }
                }

                var listKey: String? = null
                // exercisesType, the last type clicked, chooses both the list to save and its
                // preference key. For any other type the key stays null and only the type label is
                // saved.
                val timerList: ArrayList<TimerObject> = when (exercisesType) {
                    ExerciseType.EMOM       -> {
                        listKey = this.getString(R.string.pref_emom_key)
                        emomList
                    }

                    ExerciseType.AMRAP      -> {
                        listKey = this.getString(R.string.pref_amrap_key)
                        amrapList
                    }

                    ExerciseType.TABATA     -> {
                        listKey = this.getString(R.string.pref_tabata_key)
                        tabataList
                    }

                    ExerciseType.FOR_TIME   -> {
                        listKey = this.getString(R.string.pref_for_time_key)
                        forTimeList
                    }

                    ExerciseType.INTERVAL   -> {
                        listKey = this.getString(R.string.pref_interval_key)
                        intervalList
                    }

                    else                    -> arrayListOf()
                }

                // The type label is saved separately under type_key. onCreateView compares it with
                // fixed strings to choose which type button to click.
                val editor = sharedPreferences.edit()
                editor.putString(
                    this@FragmentTimerConfig.requireContext().getString(R.string.type_key),
                    exercisesType.label
                )
                editor.apply()

                // Saves the full list as JSON under the type's key, including entries other than
                // index 0.
                listKey?.let { key ->
                    val editor = sharedPreferences.edit()
                    // getTimerObjectList reads these lists back with Gson and the same list type. Both
                    // sides must stay in step or saved lists will not load.
                    editor.putString(key, Gson().toJson(timerList))
                    editor.apply()
                }
                // With ads on, the host is cast to MainActivity and asked to prepare, the ad is
                // shown and another is loaded. startTimer is not called from this branch.
                if (MyApplication.isAd) {
                    listener?.let { (it as MainActivity).prepareForAd() }
                    AdManagerProvider.get(this@FragmentTimerConfig)
                        .showAd(requireActivity())
                    AdManagerProvider.get(this).loadAd(requireContext(), false)
                } else {
                    // Without ads, the timer activity is launched right away with the list just
                    // saved.
                    startTimer()
                }
            }


            R.id.wodLayout -> {
                showWodDialog()
            }

            R.id.settings_card -> {
                val intent = Intent(requireContext(), SettingsActivity::class.java)
                activityLauncher?.launch(intent)
            }

            R.id.mix_card -> {
                val intent = Intent(requireContext(), MIXActivity::class.java)
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MIXActivity in the task to the
                // front instead of creating another instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("MixMode", MixMode.PLAY)
                activityLauncher?.launch(intent)
            }

            R.id.workout_log_card -> {
                val intent = Intent(requireContext(), LogListActivity::class.java)
                activityLauncher?.launch(intent)
            }
        }
    }


    /**
     * Inflates the layout, binds views and listeners, loads the saved lists, then restores the
     * saved type by clicking its button. The lists must be loaded before that click, so the click
     * finds saved entries rather than creating defaults.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_timer_config, container, false)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // clear lists ...
        tabataList.clear();amrapList.clear();forTimeList.clear();emomList.clear();intervalList.clear()

        contentLayout = view.findViewById(R.id.contentLayout)
        removeAdsBackground = view.findViewById(R.id.removeAdsBackgroundContainer)
        removeAdsContainer = view.findViewById(R.id.removeAdsContainer)
        removeAdsText = view.findViewById(R.id.removeAdsText)
        removeAdsImage = view.findViewById(R.id.removeAdsImage)
        startTimerFloating = view.findViewById(R.id.start_timer_floating)
        startTimerFloating.setOnClickListener(this)

        removeAds = view.findViewById(R.id.removeAdsLayout)
        removeAds.setOnClickListener(this)

        workoutLogCard = view.findViewById(R.id.workout_log_card)
        workoutLogCard.setOnClickListener(this)


        mixCard = view.findViewById(R.id.mix_card)
        mixCard.setOnClickListener(this)

        wodCard = view.findViewById(R.id.wodLayout)
        wodCard.setOnClickListener(this)


        setting = view.findViewById(R.id.settings_card)
        setting.setOnClickListener(this)

        intervalTimePicker = view.findViewById(R.id.interval_timer_picker)
        intervalCardType = view.findViewById(R.id.interval_card_type)
        intervalCardTime = view.findViewById(R.id.interval_card_time)
        intervalCardTime.setOnClickListener(this)
        intervalCard = view.findViewById(R.id.interval_card)
        intervalNpSec = view.findViewById(R.id.np_work)

        durationTimePicker = view.findViewById(R.id.duration_timer_picker)
        durationCardType = view.findViewById(R.id.duration_type_text)
        durationCardTime = view.findViewById(R.id.duration_card_time)
        durationCardTime.setOnClickListener(this)
        durationCard = view.findViewById(R.id.duration_card)
        durationNpSec = view.findViewById(R.id.np_rest)

        tabataRoundsTimePicker = view.findViewById(R.id.tabata_rounds_timer_picker)
        tabataRoundsCardType = view.findViewById(R.id.tabata_rounds_type_text)
        tabataRoundsCardTime = view.findViewById(R.id.tabata_rounds_card_time)
        tabataRoundsCardTime.setOnClickListener(this)
        tabataRoundsCard = view.findViewById(R.id.tabata_rounds_card)
        tabataRoundsNpSec = view.findViewById(R.id.np_rounds)


        amrapType = view.findViewById(R.id.amrap_type)
        amrapType.setOnClickListener(this)
        emomType = view.findViewById(R.id.emom_type)
        emomType.setOnClickListener(this)
        tabataType = view.findViewById(R.id.tabata_type)
        tabataType.setOnClickListener(this)
        forTimeType = view.findViewById(R.id.for_time_type)
        forTimeType.setOnClickListener(this)
        intervalType = view.findViewById(R.id.interval_type)
        intervalType.setOnClickListener(this)

        amrapTypeText = view.findViewById(R.id.amrap_type_text)
        emomTypeText = view.findViewById(R.id.emom_type_text)
        tabataTypeText = view.findViewById(R.id.tabata_type_text)
        forTimeTypeText = view.findViewById(R.id.for_time_type_text)
        intervalTypeText = view.findViewById(R.id.interval_type_text)
        wodCardText = view.findViewById(R.id.wod_card_text)
        workoutLogText = view.findViewById(R.id.workoutLog_text)


        expandAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.expand_button)
        collapseAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.collapse_layout)

        // Defaults to "INTERVAL" when no type was saved, and any value that matches none of the
        // five strings also falls back to the interval button.
        val type: String? = sharedPreferences.getString(getString(R.string.type_key), "INTERVAL")

        // A missing key leaves the cleared empty list in place. The type click then adds that
        // type's default entry.
        getTimerObjectList(getString(R.string.pref_amrap_key))?.let { amrapList = it }
        getTimerObjectList(getString(R.string.pref_for_time_key))?.let { forTimeList = it }
        getTimerObjectList(getString(R.string.pref_tabata_key))?.let { tabataList = it }
        getTimerObjectList(getString(R.string.pref_emom_key))?.let { emomList = it }
        getTimerObjectList(getString(R.string.pref_interval_key))?.let { intervalList = it }
        when (type) {
            "AMRAP" -> amrapType.callOnClick()
            "FOR TIME" -> forTimeType.callOnClick()
            "EMOM" -> emomType.callOnClick()
            "TABATA" -> tabataType.callOnClick()
            "INTERVAL" -> intervalType.callOnClick()
            else -> intervalType.callOnClick()
        }
        // Posts ConfigRunnable with argument 1 to the main thread after 1000 ms.
        Handler(Looper.getMainLooper()).postDelayed(ConfigRunnable(this, 1), 1000L)
        observeLifecycleFlow(MyApplication.isPremium)
        // The start button is hidden as the last step, after the type click that may have shown it
        // through animateStartButton.
        startTimerFloating.visibility = View.GONE
        return view
    }

    /**
     * The host activity must implement OnFragmentEventListener; otherwise attaching throws
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentEventListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentEventListener")
        }
    }

    /**
     * Hides the host's progressFrame. The listener is cast to MainActivity, so this expects that
     * activity as host.
     */
    override fun onStop() {
        super.onStop()
        Log.d("timerTest", "FragmentTimerConfig  onStop")
        listener?.let { (it as MainActivity).progressFrame.visibility = View.GONE }
    }

    override fun onDetach() {
        super.onDetach()
        // After detaching, listener?. calls in onStop and in the start handler do nothing.
        listener = null
    }

    /**
     * Launches TimerActivity with the whole list of the current type under the "timersList" extra.
     * A type outside the five sends amrapList.
     */
    override fun startTimer(){
            val intent = Intent(requireContext(), TimerActivity::class.java)
            val timerList = when(exercisesType){
                ExerciseType.FOR_TIME -> forTimeList
                ExerciseType.EMOM -> emomList
                ExerciseType.AMRAP -> amrapList
                ExerciseType.TABATA -> tabataList
                ExerciseType.INTERVAL -> intervalList
                 else -> amrapList
            }
            intent.putExtra("timersList", timerList)
            activityLauncher?.launch(intent)
    }

    /**
     * Runs ConfigRunnable with argument 0 on a new thread, then refreshes the remove-ads banner
     * visibility.
     */
    override fun onResume() {
        super.onResume()
        Thread(ConfigRunnable(this, 0)).start()
        observeLifecycleFlow(MyApplication.isPremium)
    }

     /**
      * Closing shows the value at the duration picker's index, so durationSteps must already be
      * filled for the current type. EMOM shows the total together with the interval; the other
      * types show the rest step.
      */
     fun setDurationCard(open: Boolean, type: ExerciseType) {
        if (open) {
            durationCardTime.text = requireContext().getString(R.string.select)
            durationCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.start_button_background)
            durationTimePicker.visibility = View.VISIBLE
            durationCardType.visibility = View.GONE
            durationExpanded = true
        } else {
            if (type == ExerciseType.EMOM){
                val sum = durationSteps[durationNpSec.value]
                val interval = timerObject.timeSelectedList[0]
                durationCardTime.text = IntervalGenerator.formatEmomTime(sum, interval)
            } else {
                durationCardTime.text = IntervalGenerator.formatTime(durationSteps[durationNpSec.value])
            }
            durationCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.stop_button_background)
            durationTimePicker.visibility = View.GONE
            durationCardType.visibility = View.VISIBLE
            durationExpanded = false
        }
        animateStartButton(durationExpanded)
    }

    /**
     * Returns null when nothing is stored under key. Otherwise Gson parses the JSON into an
     * ArrayList of TimerObject; the TypeToken supplies the element type that is erased at runtime.
     */
    fun getTimerObjectList(key: String): ArrayList<TimerObject>? {
        val storedJson = sharedPreferences.getString(key, null) ?: return null

        return Gson().fromJson(storedJson, object : TypeToken<ArrayList<TimerObject>>() {}.type)
    }

    /**
     * durationSteps is cleared and refilled only for EMOM, TABATA and INTERVAL. For any other type
     * the labels are rebuilt from its current contents.
     */
    fun setupDurationPicker(timerObject: TimerObject, type: ExerciseType) {
        // EMOM steps are generated from the current interval, timeSelectedList[0], with
        // IntervalType.EMOM_FOR, so they have to be rebuilt whenever the interval changes.
        if (type == ExerciseType.EMOM) {
            durationSteps.clear()
            val minTime = timerObject.timeSelectedList[0]
            IntervalGenerator.generateIntervals(
                minTime,
                0L,
                durationSteps,
                IntervalType.EMOM_FOR,
                true
            )
        } else if (type == ExerciseType.TABATA || type == ExerciseType.INTERVAL) {
            // Rest steps use the same arguments as the work values in the TABATA and INTERVAL type
            // clicks: 1000, 9000 and IntervalType.TABATA.
            durationSteps.clear()
            IntervalGenerator.generateIntervals(
                1000L,
                9000L,
                durationSteps,
                IntervalType.TABATA,
                true
            )
        }
        // EMOM labels combine each total with the interval through formatEmomTime; other labels
        // show the time alone.
        durationStringArray = durationSteps.map { item ->
            if (type == ExerciseType.EMOM) IntervalGenerator.formatEmomTime(item, (timerObject.timeSelectedList[0])) else IntervalGenerator.formatTime(item)
        }.toTypedArray()
        // The range is reset to 0..0 and then widened to one index per step before the labels are
        // attached. With wrapping off, the wheel stops at both ends.
        durationNpSec.apply {
            maxValue = 0
            minValue = 0
            maxValue = (durationSteps.size - 1)
            displayedValues = durationStringArray
            wrapSelectorWheel = false
        }
        // The stored choice is found by value: for EMOM the interval × count, e.g. 60000 × 10 =
        // 600000, and for TABATA and INTERVAL the rest. indexOf returns -1 for a value not in the
        // list, which NumberPicker clamps to index 0 when wrapping is off.
        if (type == ExerciseType.EMOM)
            durationNpSec.value = durationSteps.indexOf(timerObject.timeSelectedList[0] * timerObject.timeSelectedList.size)
        else if (type == ExerciseType.TABATA || type == ExerciseType.INTERVAL)
            durationNpSec.value = durationSteps.indexOf(timerObject.rest)
    }

    /**
     * Builds the interval picker from intervalValues, which the caller must have regenerated for
     * the type. It selects the stored value: work for TABATA and INTERVAL, timeSelectedList[0] for
     * the others. A value not in the list ends at index 0.
     */
    fun setupIntervalPicker(timerObject: TimerObject) {
        intervalStringArray = intervalValues.map { item ->
            IntervalGenerator.formatTime(item)
        }.toTypedArray()
        intervalNpSec.apply {
            maxValue = 0
            minValue = 0
            maxValue = (intervalValues.size - 1)
            displayedValues = intervalStringArray
            wrapSelectorWheel = false
        }
        if (timerObject.exercisesType == ExerciseType.TABATA || timerObject.exercisesType == ExerciseType.INTERVAL) intervalNpSec.value = intervalValues.indexOf(timerObject.work)
        else intervalNpSec.value = intervalValues.indexOf(timerObject.timeSelectedList[0])
    }

    /**
     * Regenerates the round counts with IntervalType.TABATA_ROUND, labels them as plain numbers
     * and selects the stored rounds by value.
     */
    fun setupTabataRoundsPicker(timerObject: TimerObject) {
        tabataRoundValues.clear()
        IntervalGenerator.generateIntervals(
            1L,
            0L,
            tabataRoundValues,
            IntervalType.TABATA_ROUND,
            true
        )
        tabataRoundsStringArray = tabataRoundValues.map { item ->
            item.toString()
        }.toTypedArray()
        tabataRoundsNpSec.apply {
            maxValue = 0
            minValue = 0
            maxValue = (tabataRoundValues.size - 1)
            displayedValues = tabataRoundsStringArray
            wrapSelectorWheel = false
        }
        tabataRoundsNpSec.value = tabataRoundValues.indexOf(timerObject.rounds)
    }

    /**
     * Bounces the remove-ads image only for non-premium users, then refreshes the banner
     * visibility.
     */
    override fun onFragmentVisible() {
        Log.d("timerTest", "FragmentTimerConfig became visible")
        if (!MyApplication.isPremium) {
            playRemoveAdsAnimation()
        }
        observeLifecycleFlow(MyApplication.isPremium)

    }

    /**
     * Opening replaces the card text with the select prompt and shows the picker. Closing restores
     * only background and visibility, so callers set the value text themselves after closing.
     */
    fun setIntervalCard(open: Boolean) {
        if (open) {
            intervalCardTime.text = requireContext().getString(R.string.select)
            intervalCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.start_button_background)
            intervalTimePicker.visibility = View.VISIBLE
            intervalCardType.visibility = View.GONE
            intervalExpanded = true
        } else {
            intervalCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.stop_button_background)
            intervalTimePicker.visibility = View.GONE
            intervalCardType.visibility = View.VISIBLE
            intervalExpanded = false
        }
        animateStartButton(intervalExpanded)
    }

    /**
     * Launches a coroutine on the lifecycle scope that waits until the fragment is at least
     * STARTED. It then hides the remove-ads layout when state is true and shows it otherwise,
     * using the value passed at call time.
     */
    fun observeLifecycleFlow(state: Boolean) {
        lifecycle.coroutineScope.launchWhenStarted {
            removeAds.visibility = if (state) View.GONE else View.VISIBLE
        }
    }

    /**
     * Returns early when the fragment is not attached, since requireContext would throw. Otherwise
     * it plays the bounce animator on removeAdsImage for 1200 ms.
     */
    fun playRemoveAdsAnimation() {
        if (!isAdded) return
        val context = requireContext()
        (AnimatorInflater.loadAnimator(context, R.animator.bounce) as ObjectAnimator).apply {
            target = removeAdsImage
            duration = 1200
            start()
        }

    }

    /**
     * Resets all three open flags and re-enables the duration card. It then shows the cards the
     * type uses: duration for EMOM, duration and rounds for TABATA and INTERVAL, and only the
     * interval card otherwise.
     */
    fun applyWorkoutType(type: ExerciseType, label: String) {
        durationCardTime.isClickable = true
        durationCardTime.alpha = 1f
        durationCardType.alpha = 1f
        tabataRoundsExpanded = false
        durationExpanded = false
        intervalExpanded = false

        // Default interval text. The EMOM and TABATA/INTERVAL branches replace it, and the last
        // line sets it again.
        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
        intervalCardType.text = label
        intervalCard.visibility = View.VISIBLE

        when (type) {
            ExerciseType.EMOM -> {
                // Same total as in the type click: interval × entries, e.g. 60000 × 10 = 600000.
                val sum = timerObject.timeSelectedList[0] * timerObject.timeSelectedList.size
                intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                durationCardTime.text = IntervalGenerator.formatEmomTime(sum, timerObject.timeSelectedList[0])
                durationCard.visibility = View.VISIBLE
                tabataRoundsCard.visibility = View.GONE
            }
            ExerciseType.TABATA, ExerciseType.INTERVAL -> {
                val roundsText = timerObject.rounds.toString()
                val workText = IntervalGenerator.formatTime(timerObject.work)
                val restText = IntervalGenerator.formatTime(timerObject.rest)

                tabataRoundsCardTime.text = roundsText
                intervalCardTime.text = workText
                durationCardTime.text = restText
                durationCard.visibility = View.VISIBLE
                tabataRoundsCard.visibility = View.VISIBLE
            }
            else -> {
                durationCard.visibility = View.GONE
                tabataRoundsCard.visibility = View.GONE
            }
        }
        // Closing the interval card calls animateStartButton with all flags now false, which shows
        // the start button if it was hidden.
        setIntervalCard(false)
        // For every type, the interval picker's current value is written into entry 0 and shown.
        // The picker must therefore already be built for this timer.
        timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
    }


    /**
     * Does nothing when the fragment is detached or when a dialog from an earlier call is still
     * showing.
     */
    fun showWodDialog() {
        if(!isAdded) return
        if (::wodDialog.isInitialized && wodDialog.isShowing) return

        // The dialog is 70% of screen height at full width. On screens wider than
        // max_dialog_width, the width is capped and the height is capped at 1.5× that width. For
        // example, 1080×2400 px with a 600 px maximum gives width 600 and height min(1680, 900) =
        // 900.
        val maxWidth = requireContext().resources.getDimension(R.dimen.max_dialog_width)
        val displayMetrics = requireContext().resources.displayMetrics
        val heightPercent = 0.7
        var height = (displayMetrics.heightPixels * heightPercent).toInt()
        var width = displayMetrics.widthPixels

        if (width > maxWidth) {
            width = maxWidth.toInt()
            val maxHeight = width * 1.5
            if (height > maxHeight) {
                height = maxHeight.toInt()
            }
        }

        // The window is sized and styled after show() and setupContent(). It sits at the bottom
        // with a transparent background and DialogAnimation.
        wodDialog = WodDialog(requireContext()).apply {
            show()
            setupContent()
            window?.setLayout(width, height)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.attributes?.windowAnimations = R.style.DialogAnimation
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Opening any picker hides a visible start button with the collapse animation. Closing shows
     * it with the expand animation only when no picker is open. Callers update their flag before
     * calling, so the card just closed already counts as closed.
     */
    fun animateStartButton(pickerOpen: Boolean) {
        if (pickerOpen) {
            collapseAnimation?.let { anim ->
                if (startTimerFloating.visibility == View.VISIBLE) {
                    startTimerFloating.startAnimation(anim)
                    startTimerFloating.visibility = View.GONE
                }
            }
        } else {
            expandAnimation?.let { anim ->
                if (startTimerFloating.visibility != View.VISIBLE && !tabataRoundsExpanded && !durationExpanded && !intervalExpanded) {
                    startTimerFloating.startAnimation(anim)
                    startTimerFloating.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Closing sets the text from tabataRoundValues at the picker's index, so
     * setupTabataRoundsPicker must have run first. The caller stores the rounds value itself.
     */
    fun setTabataRoundsCard(open: Boolean) {
        if (open) {
            tabataRoundsCardTime.text = requireContext().getString(R.string.select)
            tabataRoundsCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.start_button_background)
            tabataRoundsTimePicker.visibility = View.VISIBLE
            tabataRoundsCardType.visibility = View.GONE
            tabataRoundsExpanded = true
        } else {
            tabataRoundsCardTime.text = tabataRoundValues[tabataRoundsNpSec.value].toString()
            tabataRoundsCardTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.stop_button_background)
            tabataRoundsTimePicker.visibility = View.GONE
            tabataRoundsCardType.visibility = View.VISIBLE
            tabataRoundsExpanded = false
        }
        animateStartButton(tabataRoundsExpanded)
    }
}
