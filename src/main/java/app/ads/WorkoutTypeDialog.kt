/*
 * Builds or edits one timer entry (AMRAP, For Time, Rest, EMOM or Tabata) in a dialog, and also
 * serves as a picker for a stored countdown time. A tap on a type card creates a fresh TimerObject
 * with defaults, fills the NumberPickers from value lists made by IntervalGenerator and shows the
 * matching cards. A tap on a card's time label toggles that card's picker and copies the picked
 * value into the TimerObject. The add button expands EMOM and Tabata settings into a flat list of
 * millisecond times and hands the object to ConfigRowListener as new or updated. dialogMode, set
 * by resetToAddMode, openForEdit or showCountdownPicker, decides which click branches react; those
 * three use views looked up in onCreate, so they can only run after it.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerObject
import common.IntervalType
import intervals.IntervalGenerator

/**
 * All edit state lives in the fields below and in timerObject; results leave only through the
 * ConfigRowListener calls onItemAdded, onItemUpdated and onDurationChanged.
 */
class WorkoutTypeDialog(
    context: Context,
    workOutTypeDialogListener: ConfigRowListener
) : Dialog(context), View.OnClickListener {


    /**
     * Clickable type cards; onClick tells them apart by view id, and highlightSelectedType tells
     * them apart by identity.
     */
    lateinit var amrapType: View
    lateinit var emomType: View
    lateinit var tabataType: View
    lateinit var forTimeType: View
    /**
     * Commits the entry; it is greyed and unclickable whenever a picker is open, see
     * updateAddButtonState.
     */
    lateinit var addButton: View
    lateinit var amrapTypeText: TextView
    lateinit var emomTypeText: TextView
    lateinit var tabataTypeText: TextView
    lateinit var forTimeTypeText: TextView

    lateinit var closeButton: View
    /**
     * The interval card holds the main time (AMRAP, For Time, Rest, the EMOM interval, or Tabata
     * work); its time label doubles as the toggle for its picker.
     */
    lateinit var intervalCard: View
    lateinit var intervalCardType: TextView
    lateinit var intervalCardTime: TextView
    /**
     * Replaced by each initTimer call and by openForEdit; every click branch reads it, so it must
     * be set before the first click, which onCreate ensures.
     */
    lateinit var timerObject: TimerObject
    /**
     * Stays -1 for a new entry; for AMRAP, For Time and Rest, the add button checks this value
     * rather than dialogMode to choose between onItemAdded and onItemUpdated.
     */
    var editIndex: Int = -1
    /**
     * Mode 2 only changes what the rounds label does; modes 1 and 3 enable the card pickers; mode
     * 4 makes the interval and rounds labels ignore taps.
     */
    var dialogMode:Int = 4 // 1=edit | 2=countdown time | 3=addNewTimer | 4=default
    val listener: ConfigRowListener
    /**
     * Picker index to milliseconds for the interval picker; intervalNpSec.value is always read as
     * an index into this list.
     */
    val intervalValues = ArrayList<Long>()
    /**
     * Backs the duration picker: total EMOM length in milliseconds, or the Tabata rest time.
     */
    val durationValues = ArrayList<Long>()
    /**
     * Backs the rounds picker: Tabata round counts, or countdown times in milliseconds in mode 2.
     */
    val tabataRoundsValues = ArrayList<Long>()

    init {
        this.listener = workOutTypeDialogListener
    }
    lateinit var intervalStringArray: Array<String>
    lateinit var durationStringArray: Array<String>
    lateinit var tabataRoundsStringArray: Array<String>
    lateinit var durationTimePicker: View
    lateinit var durationCardType: TextView
    lateinit var durationCardTime: TextView
    lateinit var durationCard: View
    lateinit var durationNpSec: NumberPicker
    /**
     * True while the duration picker is open; the three editing flags together drive
     * updateAddButtonState.
     */
    var durationEditing = false

    lateinit var tabataRoundsTimePicker: View
    lateinit var tabataRoundsCardType: TextView
    lateinit var tabataRoundsCardTime: TextView
    lateinit var tabataRoundsCard: View
    lateinit var tabataRoundsNpSec: NumberPicker
    @JvmField var tabataRoundsEditing = false

    lateinit var addButtonText: TextView
    lateinit var intervalTimePicker: View
    lateinit var intervalNpSec: NumberPicker
    @JvmField var intervalEditing = false

    lateinit var restType: View
    lateinit var restTypeText: TextView

    /**
     * Looks up every view and wires clicks to this dialog, then gives timerObject a DEFAULT value
     * with an empty list so that it is never uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("DevTest", "WorkoutTypeDialog --------onCreate")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.work_out_type_dialog)
        closeButton = findViewById<View>(R.id.close_btn)
        closeButton.setOnClickListener(this)

        //intervalCards
        intervalTimePicker = findViewById<View>(R.id.interval_time_picker)
        intervalCardType = findViewById<TextView>(R.id.interval_card_type)
        intervalCardTime = findViewById<TextView>(R.id.interval_card_time)
        // The time labels, not the cards, receive clicks; each tap either opens the picker or
        // commits its value.
        intervalCardTime.setOnClickListener(this)
        intervalCard = findViewById<View>(R.id.interval_card)
        intervalNpSec = findViewById<NumberPicker>(R.id.interval_np_sec)

        //durationCards
        durationTimePicker = findViewById<View>(R.id.duration_time_picker)
        durationCardType = findViewById<TextView>(R.id.duration_card_type)
        durationCardTime = findViewById<TextView>(R.id.duration_card_time)
        durationCardTime.setOnClickListener(this)
        durationCard = findViewById<View>(R.id.duration_card)
        durationNpSec = findViewById<NumberPicker>(R.id.duration_np_sec)

        //tabataRoundsCard
        tabataRoundsTimePicker = findViewById<View>(R.id.tabata_round_time_picker)
        tabataRoundsCardType = findViewById<TextView>(R.id.tabata_round_card_type)
        tabataRoundsCardTime = findViewById<TextView>(R.id.tabata_round_card_time)
        tabataRoundsCardTime.setOnClickListener(this)
        tabataRoundsCard = findViewById<View>(R.id.tabata_round_card)
        tabataRoundsNpSec = findViewById<NumberPicker>(R.id.tabata_round_np_sec)


        addButtonText = findViewById<TextView>(R.id.add_button_text)
        addButton = findViewById<View>(R.id.add_button)
        addButton.setOnClickListener(this)
        amrapType = findViewById<View>(R.id.card_amrap)
        amrapType.setOnClickListener(this)
        emomType = findViewById<View>(R.id.card_emom)
        emomType.setOnClickListener(this)
        tabataType = findViewById<View>(R.id.card_tabata)
        tabataType.setOnClickListener(this)
        forTimeType = findViewById<View>(R.id.card_for_time)
        forTimeType.setOnClickListener(this)

        restType = findViewById<View>(R.id.card_rest)
        restType.setOnClickListener(this)
        amrapTypeText = findViewById<TextView>(R.id.card_amrap_text)
        emomTypeText = findViewById<TextView>(R.id.card_emom_text)
        tabataTypeText = findViewById<TextView>(R.id.card_tabata_text)
        forTimeTypeText = findViewById<TextView>(R.id.card_for_time_text)
        restTypeText = findViewById<TextView>(R.id.card_rest_text)

        // With DEFAULT, a tap on add reaches the empty else branch and only dismisses, so no entry
        // is produced until a type is chosen.
        setupWorkout(this, ExerciseType.DEFAULT, ArrayList())

    }

    companion object {
        /**
         * Resets the dialog's timer to the given type and times with zero rounds, work and rest.
         */
        fun setupWorkout(
            workoutTypeDialog: WorkoutTypeDialog,
            type: ExerciseType,
            times: ArrayList<Long>
        ) {
            workoutTypeDialog.initTimer(type, times, 0, 0, 0)
        }
    }

    /**
     * Builds a new TimerObject and drops the reference to the old one, so later edits never touch
     * the previous object.
     */
    fun initTimer(
        exercisesType: ExerciseType,
        timeSelectedList: ArrayList<Long>,
        rounds: Long,
        work: Long,
        rest: Long
    ) {
        Log.d("DevTest", "WorkoutTypeDialog --------initViews")
        timerObject = TimerObject(
            exercisesType,
            timeSelectedList,
            rounds, work, rest
        )
    }


    /**
     * Single dispatcher for all clicks, keyed by view id; a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_btn ->
                dismiss()
            // Whatever the type, the dialog closes after this branch, even when dialogMode matches
            // neither add nor edit and nothing is reported.
            R.id.add_button -> {
                when (timerObject.exercisesType) {
                    ExerciseType.AMRAP, ExerciseType.FOR_TIME, ExerciseType.REST -> {
                        if (editIndex == -1) {
                            listener.onItemAdded(timerObject)
                        } else {
                            listener.onItemUpdated(editIndex, timerObject)
                        }
                    }
                    // Integer division keeps only whole intervals: a 600000 ms duration every
                    // 60000 ms gives 10 entries of 60000, and 300000 every 120000 gives 2.
                    ExerciseType.EMOM -> {
                        // One entry per interval that fits into the selected duration
                        val newTimeSelectedList = ArrayList<Long>()
                        // The duration is read from the picker position at commit time, not from
                        // timerObject, so an open or moved duration picker still counts.
                        val intervals = durationValues[durationNpSec.value] / timerObject.timeSelectedList[0]
                        for (i in 0L until intervals) {
                            newTimeSelectedList.add(timerObject.timeSelectedList[0])
                        }
                        timerObject.timeSelectedList = newTimeSelectedList
                        if (dialogMode == 3) {
                            listener.onItemAdded(timerObject)
                        } else if (dialogMode == 1) {
                            listener.onItemUpdated(editIndex, timerObject)
                        }
                    }
                    ExerciseType.TABATA -> {
                        // Work and rest alternate once per round
                        val newTimeSelectedList = ArrayList<Long>()
                        // 8 rounds of 20000 work and 10000 rest give 16 entries alternating 20000,
                        // 10000; zero rounds gives an empty list.
                        for (i in 0L until timerObject.rounds) {
                            newTimeSelectedList.add(timerObject.work)
                            newTimeSelectedList.add(timerObject.rest)
                        }
                        timerObject.timeSelectedList = newTimeSelectedList
                        if (dialogMode == 3) {
                            listener.onItemAdded(timerObject)
                        } else if (dialogMode == 1) {
                            listener.onItemUpdated(editIndex, timerObject)
                        }
                    }
                    else -> {
                    }
                }
                dismiss()
            }
            // In edit mode the single-time types open with the picker already showing, so the
            // first tap here commits, reports the update and closes.
            R.id.interval_card_time -> {
                if (dialogMode == 1 || dialogMode == 3) {
                    when (timerObject.exercisesType) {
                        ExerciseType.AMRAP, ExerciseType.FOR_TIME, ExerciseType.REST -> {
                            if (dialogMode == 1) {
                                dismiss()
                                // Writes into the timerObject given to openForEdit, so the
                                // caller's object changes too.
                                timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                                listener.onItemUpdated(editIndex, timerObject)
                            } else if (intervalEditing) {
                                setIntervalEditing(false)
                                timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                                intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                            } else {
                                setIntervalEditing(true)
                            }
                        }
                        ExerciseType.EMOM -> {
                            // Changing the EMOM interval changes which totals are valid, so the
                            // duration picker is rebuilt for the new interval before the duration
                            // label is shown again.
                            if (intervalEditing) {
                                setIntervalEditing(false)
                                timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
                                intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
                                // The rebuilt picker selects the new interval times the current
                                // entry count; with 10 entries and a new 120000 interval it looks
                                // for 1200000.
                                populateDurationPicker(timerObject, ExerciseType.EMOM)
                                durationCardTime.text = IntervalGenerator.formatEmomTime(durationValues[durationNpSec.value],
                                    timerObject.timeSelectedList[0])
                                durationCardTime.isClickable = true
                                durationCardTime.alpha = 1f
                                durationCardType.alpha = 1f
                            } else {
                                // While the interval picker is open, the duration picker is closed
                                // and the duration card is faded and unclickable, so the two
                                // cannot be edited at once.
                                setDurationEditing(false, ExerciseType.EMOM)
                                setIntervalEditing(true)
                                durationCardTime.isClickable = false
                                durationCardTime.alpha = 0.2f
                                durationCardType.alpha = 0.2f
                            }
                        }
                        ExerciseType.TABATA -> {
                            if (intervalEditing) {
                                setIntervalEditing(false)
                                // Tabata keeps its work time in timerObject.work, not in the list;
                                // the list is rebuilt from work, rest and rounds when the entry is
                                // added.
                                timerObject.work = intervalValues[intervalNpSec.value]
                                intervalCardTime.text = IntervalGenerator.formatTime(timerObject.work)
                            } else {
                                setIntervalEditing(true)
                            }
                            // setIntervalEditing(false) re-enables the add button on its own, so
                            // this greys it again if the rest or rounds picker is still open.
                            updateAddButtonState()
                        }
                        else -> {
                        }
                    }
                }
            }
            R.id.duration_card_time -> {
                when (timerObject.exercisesType) {
                    ExerciseType.EMOM -> {
                        // For EMOM the picked duration is not stored here; the add button and the
                        // label code read durationNpSec directly.
                        setDurationEditing(!durationEditing, ExerciseType.EMOM)
                    }
                    ExerciseType.TABATA -> {
                        if (durationEditing) {
                            setDurationEditing(false, ExerciseType.TABATA)
                            // In Tabata the duration card holds the rest time, stored when its
                            // picker closes.
                            timerObject.rest = durationValues[durationNpSec.value]
                        } else {
                            setDurationEditing(true, ExerciseType.TABATA)
                        }
                        updateAddButtonState()
                    }
                    else -> {
                    }
                }
            }

            // The same rounds card serves two uses: the countdown picker in mode 2 and the Tabata
            // round count in modes 1 and 3.
            R.id.tabata_round_card_time -> {
                when (dialogMode) {
                    2 -> {
                        // Stores the picked countdown in the default shared preferences under the
                        // countdown_time key, which showCountdownPicker reads back as its initial
                        // selection.
                        val editor: SharedPreferences.Editor =
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                        editor.putLong(
                            context.getString(R.string.countdown_time),
                            tabataRoundsValues[tabataRoundsNpSec.value]
                        )
                        editor.apply()
                        listener.onDurationChanged(tabataRoundsValues[tabataRoundsNpSec.value])
                        dismiss()
                    }
                    1, 3 -> {
                        if (tabataRoundsEditing) {
                            setTabataRoundsEditing(false)
                            // Stores the round count as a Long picked from tabataRoundsValues; the
                            // add button multiplies it into work and rest pairs.
                            timerObject.rounds = tabataRoundsValues[tabataRoundsNpSec.value]
                        } else {
                            setTabataRoundsEditing(true)
                        }
                        updateAddButtonState()
                    }
                }
            }
            R.id.card_amrap -> {
                // The 600000 default is first used to position the picker; showIntervalCard then
                // replaces it with the value at the picker's position, so the entry ends up as
                // whatever the picker shows.
                initTimer(ExerciseType.AMRAP, arrayListOf(600000L), 0, 0, 0)
                highlightSelectedType(v)
                intervalValues.clear()
                // The value list is rebuilt on every tap so that it matches the chosen type before
                // the picker is filled from it.
                IntervalGenerator.generateIntervals(60000L, 240000L, intervalValues, IntervalType.AMRAP, true)
                populateIntervalPicker(timerObject)
                showIntervalCard(ExerciseType.AMRAP, "Amrap in")
            }

            R.id.card_for_time -> {
                initTimer(ExerciseType.FOR_TIME, arrayListOf(300000L), 0, 0, 0)
                highlightSelectedType(v)
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 240000L, intervalValues, IntervalType.FOR_TIME, true)
                populateIntervalPicker(timerObject)
                showIntervalCard(ExerciseType.FOR_TIME, "Time cap")
            }
            R.id.card_rest -> {
                initTimer(ExerciseType.REST, arrayListOf(20000L), 0, 0, 0)
                highlightSelectedType(v)
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 600000L, intervalValues, IntervalType.REST, true)
                populateIntervalPicker(timerObject)
                showIntervalCard(ExerciseType.REST, "Rest")
            }
            R.id.card_emom -> {
                // The interval values must exist before showEmomSettings, which fills the pickers
                // from them.
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 60000L*5, intervalValues, IntervalType.EMOM_EVERY, true)
                val durationSelectedList: ArrayList<Long> = ArrayList()
                // The default EMOM is 10 entries of 60000 ms, which the dialog reads as every
                // 60000 for 600000 in total.
                for (i in 0..9) {
                    durationSelectedList.add(60000)
                }
                initTimer(ExerciseType.EMOM, durationSelectedList, 0, 0, 0)
                highlightSelectedType(v)
                showEmomSettings()
                showIntervalCard(ExerciseType.EMOM, "Every")
            }

            R.id.card_tabata -> {
                val durationSelectedList: ArrayList<Long> = ArrayList()
                // The default Tabata is 8 rounds of 20000 work and 10000 rest, matching the
                // rounds, work and rest passed to initTimer.
                for (i in 0..7) {
                    durationSelectedList.add(20000)
                    durationSelectedList.add(10000)
                }
                initTimer(ExerciseType.TABATA, durationSelectedList, 8, 20*1000, 10*1000)
                highlightSelectedType(v)
                intervalValues.clear()
                IntervalGenerator.generateIntervals(1L*1000, 9L*1000, intervalValues, IntervalType.TABATA, true)
                showTabataSettings()
                // Although Tabata keeps work in timerObject.work, this also overwrites the first
                // list entry with the picked interval and labels the card Work.
                showIntervalCard(ExerciseType.TABATA, "Work")
            }
        }
    }

    // The add button is only usable while no picker is open
    fun updateAddButtonState() {
        if (!tabataRoundsEditing && !intervalEditing && !durationEditing) {
            addButton.alpha = 1f
            addButton.isClickable = true
        } else {
            addButton.alpha = 0.2f
            addButton.isClickable = false
        }
    }

    /**
     * Shows the interval card with the given label, shows or hides the duration and rounds cards
     * by type, then commits the picker's current value as the first list entry.
     */
    fun showIntervalCard(type: ExerciseType, s: String) {
        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
        intervalCardType.text = s
        intervalCard.visibility = View.VISIBLE
        addButton.visibility = View.VISIBLE
        when (type) {
            ExerciseType.EMOM -> {
                durationCard.visibility = View.VISIBLE
                tabataRoundsCard.visibility = View.GONE
            }
            ExerciseType.TABATA -> {
                durationCard.visibility = View.VISIBLE
                tabataRoundsCard.visibility = View.VISIBLE
            }
            else -> {
                durationCard.visibility = View.GONE
                tabataRoundsCard.visibility = View.GONE
            }
        }
        setIntervalEditing(false)
        // Reads the picker position into the entry, so populateIntervalPicker must have run for
        // the same intervalValues first or the index may not match.
        timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
    }

    /**
     * Paints the chosen card blue with the pressed background and every other card gray; passing
     * null or an unrelated view leaves all five gray.
     */
    fun highlightSelectedType(selectedCard: View?) {
        amrapTypeText.setTextColor(
            ContextCompat.getColor(
                context,
                if (selectedCard != amrapType) R.color.gray else R.color.blue_light
            )
        )
        amrapType.background = context.resources.getDrawable(
            if (selectedCard != amrapType) R.drawable.type_button_dialog_bg else R.drawable.type_button_dialog_bg_click
        )
        emomTypeText.setTextColor(
            ContextCompat.getColor(
                context,
                if (selectedCard != emomType) R.color.gray else R.color.blue_light
            )
        )
        emomType.background = context.resources.getDrawable(
            if (selectedCard != emomType) R.drawable.type_button_dialog_bg else R.drawable.type_button_dialog_bg_click
        )
        tabataTypeText.setTextColor(
            ContextCompat.getColor(
                context,
                if (selectedCard != tabataType) R.color.gray else R.color.blue_light
            )
        )
        tabataType.background = context.resources.getDrawable(
            if (selectedCard != tabataType) R.drawable.type_button_dialog_bg else R.drawable.type_button_dialog_bg_click
        )
        forTimeTypeText.setTextColor(
            ContextCompat.getColor(
                context,
                if (selectedCard != forTimeType) R.color.gray else R.color.blue_light
            )
        )
        forTimeType.background = context.resources.getDrawable(
            if (selectedCard != forTimeType) R.drawable.type_button_dialog_bg else R.drawable.type_button_dialog_bg_click
        )

        restTypeText.setTextColor(
            ContextCompat.getColor(
                context,
                if (selectedCard != restType) R.color.gray else R.color.blue_light
            )
        )
        restType.background = context.resources.getDrawable(
            if (selectedCard != restType) R.drawable.type_button_dialog_bg else R.drawable.type_button_dialog_bg_click
        )

    }

    /**
     * Opening shows the picker, puts Update on the time label and hides the type label; closing
     * does not restore the time text, so callers set it afterwards.
     */
    fun setIntervalEditing(isEditing: Boolean) {
        if (isEditing) {
            addButton.alpha = 0.2f
            addButton.isClickable = false
            intervalCardTime.text = "Update"
            intervalTimePicker.visibility = View.VISIBLE
            intervalCardType.visibility = View.GONE
            intervalEditing = true
        } else {
            addButton.alpha = 1f
            addButton.isClickable = true
            intervalTimePicker.visibility = View.GONE
            intervalCardType.visibility = View.VISIBLE
            intervalEditing = false
        }
    }

    /**
     * On close, the label is written from the picker position: EMOM formats the total with the
     * current interval via formatEmomTime, and Tabata shows the rest as a time.
     */
    fun setDurationEditing(isEditing: Boolean, exerciseType: ExerciseType) {
        if (isEditing) {
            addButton.alpha = 0.2f
            addButton.isClickable = false
            durationCardTime.text = "Update"
            durationTimePicker.visibility = View.VISIBLE
            durationCardType.visibility = View.GONE
            durationEditing = true
        } else {
            addButton.alpha = 1f
            addButton.isClickable = true
            if (exerciseType == ExerciseType.EMOM) {
                // Reads durationValues by picker index, so populateDurationPicker must have filled
                // the list for the current type first.
                val s = durationValues[durationNpSec.value]
                durationCardTime.text = IntervalGenerator.formatEmomTime(s, timerObject.timeSelectedList[0])
            } else {
                durationCardTime.text = IntervalGenerator.formatTime(durationValues[durationNpSec.value])
            }
            durationTimePicker.visibility = View.GONE
            durationCardType.visibility = View.VISIBLE
            durationEditing = false
        }
    }

    /**
     * Unlike the other two toggles, this one leaves the add button alone, so callers follow it
     * with updateAddButtonState.
     */
    fun setTabataRoundsEditing(isEditing: Boolean) {
        if (isEditing) {
            tabataRoundsCardTime.text = "Update"
            tabataRoundsTimePicker.visibility = View.VISIBLE
            tabataRoundsCardType.visibility = View.GONE
            tabataRoundsEditing = true
        } else {
            // Shows the picked value as a plain number, which fits round counts.
            tabataRoundsCardTime.text = tabataRoundsValues[tabataRoundsNpSec.value].toString()
            tabataRoundsTimePicker.visibility = View.GONE
            tabataRoundsCardType.visibility = View.VISIBLE
            tabataRoundsEditing = false
        }
    }

    /**
     * Labels each value with formatTime and selects the entry's current time: Tabata uses work and
     * the other types use the first list entry.
     */
    fun populateIntervalPicker(timerObject: TimerObject) {
        intervalStringArray = intervalValues.map { time ->
            IntervalGenerator.formatTime(time)
        }.toTypedArray()

        // The range is collapsed to 0..0 and then widened to the list's last index, so the new
        // range is set before the new labels are attached.
        intervalNpSec.maxValue = 0
        intervalNpSec.minValue = 0
        intervalNpSec.maxValue = intervalValues.size - 1
        intervalNpSec.displayedValues = intervalStringArray
        intervalNpSec.wrapSelectorWheel = false
        if (timerObject.exercisesType == ExerciseType.TABATA) {
            // indexOf returns -1 when the current time is not among the generated values.
            intervalNpSec.value = intervalValues.indexOf(timerObject.work)
        } else {
            intervalNpSec.value = intervalValues.indexOf(timerObject.timeSelectedList[0])
        }
    }

    /**
     * For EMOM the duration choices are generated from the current interval and labelled with
     * formatEmomTime against that interval; for Tabata they are rest times from 1000 to 9000 ms.
     */
    fun populateDurationPicker(timerObject: TimerObject, exerciseType: ExerciseType) {
        if (exerciseType == ExerciseType.EMOM) {
            durationValues.clear()
            IntervalGenerator.generateIntervals(timerObject.timeSelectedList[0], 0L, durationValues, IntervalType.EMOM_FOR, true)
        } else if (exerciseType == ExerciseType.TABATA) {
            durationValues.clear()
            IntervalGenerator.generateIntervals(1L*1000, 9L*1000, durationValues, IntervalType.TABATA, true)
        }
        durationStringArray = durationValues.map { time ->
            if (exerciseType == ExerciseType.EMOM) {
                IntervalGenerator.formatEmomTime(time, timerObject.timeSelectedList[0])
            } else {
                IntervalGenerator.formatTime(time)
            }
        }.toTypedArray()

        durationNpSec.maxValue = 0
        durationNpSec.minValue = 0
        durationNpSec.maxValue = durationValues.size - 1
        durationNpSec.displayedValues = durationStringArray
        durationNpSec.wrapSelectorWheel = false
        if (exerciseType == ExerciseType.EMOM) {
            // The current EMOM total is the interval times the entry count, e.g. 60000 × 10 =
            // 600000, which is then looked up in durationValues.
            val totalTime = timerObject.timeSelectedList[0] * timerObject.timeSelectedList.size
            durationNpSec.value = durationValues.indexOf(totalTime)
        } else if (exerciseType == ExerciseType.TABATA) {
            durationNpSec.value = durationValues.indexOf(timerObject.rest)
        }


    }

    /**
     * Fills all three Tabata pickers, closes them, then writes the card labels from the entry's
     * list rather than from the picker positions.
     */
    fun showTabataSettings() {
        addButton.visibility = View.VISIBLE
        populateIntervalPicker(timerObject)
        populateDurationPicker(timerObject, ExerciseType.TABATA)
        tabataRoundsValues.clear()
        // Round counts come from the TABATA_ROUND generator and are labelled as bare numbers, not
        // times.
        IntervalGenerator.generateIntervals(1L, 0L, tabataRoundsValues, IntervalType.TABATA_ROUND, true)

        tabataRoundsStringArray = tabataRoundsValues.map { time ->
            time.toString()
        }.toTypedArray()

        tabataRoundsNpSec.maxValue = 0
        tabataRoundsNpSec.minValue = 0
        tabataRoundsNpSec.maxValue = tabataRoundsValues.size - 1
        tabataRoundsNpSec.displayedValues = tabataRoundsStringArray
        tabataRoundsNpSec.wrapSelectorWheel = false
        tabataRoundsNpSec.value = tabataRoundsValues.indexOf(timerObject.rounds)

        // Closing all three pickers here also leaves the add button enabled, since the last two
        // calls that set it both enable it.
        setIntervalEditing(false)
        setDurationEditing(false, ExerciseType.TABATA)
        setTabataRoundsEditing(false)

        // The list holds work and rest pairs, so 16 entries show as 8 rounds, with work at index 0
        // and rest at index 1.
        tabataRoundsCardTime.text = (timerObject.timeSelectedList.size / 2).toString()
        tabataRoundsCardType.text = "Rounds"

        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
        intervalCardType.text = "Work"

        durationCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[1])
        durationCardType.text = "Rest"

    }

    /**
     * Fills both EMOM pickers, commits the interval picker's value as the interval, then labels
     * the cards Every and For from the entry's list.
     */
    fun showEmomSettings() {
        addButton.visibility = View.VISIBLE
        populateIntervalPicker(timerObject)
        populateDurationPicker(timerObject, ExerciseType.EMOM)

        setIntervalEditing(false)
        // Overwrites only the first entry; the others keep their old value until the add button
        // rebuilds the list from the first entry and the duration picker.
        timerObject.timeSelectedList[0] = intervalValues[intervalNpSec.value]
        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
        setDurationEditing(false, ExerciseType.EMOM)


        val singleTimeInterval = timerObject.timeSelectedList[0]
        // The For label uses the first entry times the list length, e.g. 10 entries of 60000 show
        // a 600000 total.
        val totalTime = singleTimeInterval * timerObject.timeSelectedList.size

        intervalCardTime.text = IntervalGenerator.formatTime(timerObject.timeSelectedList[0])
        intervalCardType.text = "Every"

        durationCardTime.text = IntervalGenerator.formatEmomTime(totalTime, timerObject.timeSelectedList[0])
        durationCardType.text = "For"

    }
    /**
     * Switches to add mode and hides the add button and cards until a type card is tapped; the
     * duration card ends up INVISIBLE, which keeps its layout space, unlike GONE.
     */
    fun resetToAddMode() {
        addButtonText.setText(context.getString(R.string.add))
        dialogMode = 3
        intervalEditing = false
        addButton.visibility = View.GONE
        intervalCard.visibility = View.GONE
        tabataRoundsCard.visibility = View.GONE
        durationCard.visibility = View.VISIBLE
        durationCard.visibility = View.INVISIBLE

    }
    /**
     * The type cards are disabled and faded so the type cannot change while editing. editIndex is
     * passed back to onItemUpdated, and picker edits write into the timerObject passed in.
     */
    fun openForEdit(
        selectedItem: Int,
        timerObject: TimerObject) {
        // Mode 1 makes the add button and the time labels report through onItemUpdated with
        // editIndex.
        dialogMode = 1
        editIndex = selectedItem
        // The type cards are disabled and faded here; only the current type's card is brought back
        // to full opacity below.
        amrapType.isClickable = false
        emomType.isClickable = false
        tabataType.isClickable = false
        forTimeType.isClickable = false
        restType.isClickable = false
        amrapType.alpha = 0.1f
        emomType.alpha = 0.1f
        tabataType.alpha = 0.1f
        forTimeType.alpha = 0.1f
        restType.alpha = 0.1f

        this.timerObject = timerObject
        // For AMRAP, For Time and Rest the add button stays hidden; committing the time label is
        // the only way to save. EMOM and Tabata show it again via their settings methods.
        addButton.visibility = View.GONE
        intervalCard.visibility = View.VISIBLE
        when (timerObject.exercisesType) {
            ExerciseType.REST -> {
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 60000L*10, intervalValues, IntervalType.REST, true)
                populateIntervalPicker(timerObject)
                tabataRoundsCard.visibility = View.GONE
                durationCard.visibility = View.GONE
                // The picker opens straight away, so the first tap on the time label takes the
                // edit branch in onClick that saves and closes.
                setIntervalEditing(true)
                restType.alpha = 1f
                restTypeText.setTextColor(ContextCompat.getColor(context,R.color.blue_light))
                restType.background = context.resources.getDrawable(R.drawable.type_button_dialog_bg_click)
                intervalCardTime.setTextColor(ContextCompat.getColor(context,R.color.white))
                // The time label is restyled as a save button, since in this mode tapping it
                // saves.
                intervalCardTime.background = context.resources.getDrawable(R.drawable.small_save_button_bg)

            }
            ExerciseType.FOR_TIME -> {
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 60000L*4, intervalValues, IntervalType.FOR_TIME, true)
                populateIntervalPicker(timerObject)
                tabataRoundsCard.visibility = View.GONE
                durationCard.visibility = View.GONE
                setIntervalEditing(true)
                forTimeType.alpha = 1f
                forTimeTypeText.setTextColor(ContextCompat.getColor(context,R.color.blue_light))
                forTimeType.background = context.resources.getDrawable(R.drawable.type_button_dialog_bg_click)
                intervalCardTime.setTextColor(ContextCompat.getColor(context,R.color.white))
                intervalCardTime.background = context.resources.getDrawable(R.drawable.small_save_button_bg)

            }
            ExerciseType.EMOM -> {
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 60000L*5, intervalValues, IntervalType.EMOM_EVERY, true)
                tabataRoundsCard.visibility = View.GONE
                addButtonText.setText(context.getString(R.string.update))
                emomType.alpha = 1f
                emomTypeText.setTextColor(ContextCompat.getColor(context,R.color.blue_light))
                emomType.background = context.resources.getDrawable(R.drawable.type_button_dialog_bg_click)
                // showEmomSettings fills the pickers from the interval values generated just above
                // and selects the entry's current interval and total.
                showEmomSettings()
            }
            ExerciseType.AMRAP -> {
                intervalValues.clear()
                IntervalGenerator.generateIntervals(60000L, 60000L*4, intervalValues, IntervalType.AMRAP, true)
                populateIntervalPicker(timerObject)
                tabataRoundsCard.visibility = View.GONE
                durationCard.visibility = View.GONE
                setIntervalEditing(true)
                amrapType.alpha = 1f
                amrapTypeText.setTextColor(ContextCompat.getColor(context,R.color.blue_light))
                amrapType.background = context.resources.getDrawable(R.drawable.type_button_dialog_bg_click)
                intervalCardTime.setTextColor(ContextCompat.getColor(context,R.color.white))
                intervalCardTime.background = context.resources.getDrawable(R.drawable.small_save_button_bg)
            }
            ExerciseType.TABATA -> {
                intervalValues.clear()
                // The same 1000 to 9000 ms values as a new Tabata, so the entry's existing work
                // time can be found in the picker.
                IntervalGenerator.generateIntervals(1000L, 9000L, intervalValues, IntervalType.TABATA, true)
                addButtonText.setText(context.getString(R.string.update))
                tabataType.alpha = 1f
                tabataTypeText.setTextColor(ContextCompat.getColor(context,R.color.blue_light))
                tabataType.background = context.resources.getDrawable(R.drawable.type_button_dialog_bg_click)
                showTabataSettings()
            }
            else -> {

            }

        }
    }


    /**
     * Countdown mode (the settings tab): only the rounds picker shows, offering the countdown
     * times, at the stored countdown_time; picking one stores it and reports it.
     */
    fun showCountdownPicker() {
        dialogMode = 2
        // Every card but the rounds card is hidden, so the only possible taps are close and the
        // rounds label.
        for (v in listOf(amrapType, emomType, tabataType, forTimeType, restType, addButton, intervalCard, durationCard)) {
            v.visibility = View.GONE
        }
        tabataRoundsCard.visibility = View.VISIBLE
        tabataRoundsValues.clear()
        // In this mode the rounds list holds countdown times in milliseconds, labelled with
        // formatTime.
        IntervalGenerator.generateIntervals(0L, 0L, tabataRoundsValues, IntervalType.COUNTDOWN, true)
        tabataRoundsStringArray = tabataRoundsValues.map { IntervalGenerator.formatTime(it) }.toTypedArray()
        tabataRoundsNpSec.maxValue = 0
        tabataRoundsNpSec.minValue = 0
        tabataRoundsNpSec.maxValue = tabataRoundsValues.size - 1
        tabataRoundsNpSec.displayedValues = tabataRoundsStringArray
        tabataRoundsNpSec.wrapSelectorWheel = false
        // Falls back to 10000 ms when nothing is stored; if the stored value is not among the
        // choices, indexOf gives -1.
        tabataRoundsNpSec.value = tabataRoundsValues.indexOf(
            PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getString(R.string.countdown_time), 10000L)
        )
        // The picker opens at once, so one tap on its label stores and reports the choice through
        // the mode 2 branch in onClick.
        setTabataRoundsEditing(true)
    }
}
