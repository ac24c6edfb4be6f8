/*
 * Screen for creating a new workout, or for viewing, editing, deleting and redoing a saved one,
 * depending on the mode passed in the launch intent. onCreate reads that mode and either sets up
 * an empty form (ADD_NEW) or starts a background task that loads the entry into timerObj. The
 * timer-type dialog feeds a chosen timer back through onItemAdded, and the summary views are then
 * drawn by showSingleTimer or showCustomWorkout. State shared by the click, text and dialog
 * callbacks decides what the top bar button, back navigation and dialog confirmation do next:
 * addWorkoutMode, editPending, saveEnabled, hasNoUnsavedChanges and the original name and note.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import intervals.IntervalGenerator
import common.IntervalType
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tasks.AddWorkoutBannerTask
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.AppDatabase
import com.meldetix.timerwodapp.roomDb.PreviousWorkout
import com.meldetix.timerwodapp.roomDb.TimerEntry
import com.meldetix.timerwodapp.roomDb.TimerObject
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import app.workout.AdContainerClearTask
import app.workout.WorkoutDeleteAndListTask
import app.workout.WorkoutDetailsBinder
import tasks.WorkoutInitTask
import app.workout.WorkoutListLoadTask
import app.workout.WorkoutLoadTask
import tasks.WorkoutTask
import app.ads.AdContainer
import app.ads.WorkoutMode as AddWorkoutMode
import app.ads.ConfigRowListener
import app.ads.CustomTypeAdapter
import app.ads.ExerciseType
import app.ads.ExitDialog
import app.ads.ExitDialogListener
import app.ads.InterstitialManager
import app.ads.PortraitBannerManager
import app.ads.PreviousWorkoutAdapter
import app.ads.TimerConfigListener
import app.ads.WorkoutTypeDialog
import java.util.Date

/**
 * The activity is the listener for clicks, text edits, dialog results and ad callbacks, so every
 * callback below works on the same shared fields.
 */
class AddWorkoutActivity : BaseActivity(), View.OnClickListener, TextWatcher, ConfigRowListener, AdContainer, TimerConfigListener, ExitDialogListener {

    /**
     * Filled from the "timerSavedId" extra; stays -1 when the launch intent has none.
     */
    @JvmField var timerSavedId: Long = -1
    /**
     * Starts as a fresh entry with an empty timer list. In ADD_NEW, onItemAdded fills that list,
     * and enterReadOnlyMode closes the screen if this is null.
     */
    @JvmField var timerObj: TimerEntry? = TimerEntry(null, Date(), ArrayList(), "", "", true)
    /**
     * onRowClicked indexes this list by adapter position, so it must stay in the same order as
     * pwAdapter's rows.
     */
    @JvmField var savedWorkouts = arrayListOf<PreviousWorkout>()
    lateinit var chooseTitle: TextView
    lateinit var subTitle: TextView
    lateinit var editIcon: View
    lateinit var subTitle1: TextView
    lateinit var subTitle2: TextView
    lateinit var chooseWorkoutType: TextView
    lateinit var bottomTitleLayout: View
    lateinit var chooseWorkoutLayout: View
    lateinit var topBarButton: TextView
    lateinit var redoWorkout: View
    lateinit var redoWorkoutText: TextView
    lateinit var deleteWorkout: View
    lateinit var customWorkoutRecyclerView: RecyclerView
    var customWorkoutAdapter: CustomTypeAdapter? = null
    lateinit var pwRecyclerView: RecyclerView
    @JvmField var pwAdapter: PreviousWorkoutAdapter? = null
    lateinit var tvEditWorkoutName: View
    lateinit var editNameIcon: View
    lateinit var editNotesIcon: View
    /**
     * The getter is renamed on the JVM so it does not clash with Activity.getParent().
     */
    @get:JvmName("getParentView") lateinit var parent: View
    lateinit var viewChooseWorkoutBottom: View
    lateinit var previousWorkoutLayout: View
    lateinit var nameText: EditText
    lateinit var nameFrame: View
    lateinit var notes: EditText
    /**
     * Renamed for the same reason, because Activity already declares getTitle().
     */
    @get:JvmName("getTitleView") lateinit var title: TextView
    lateinit var adFrame: FrameLayout


    /**
     * The three dialogs are held in fields so that a second tap can dismiss an open dialog instead
     * of stacking another one. onExitConfirmed also uses them to tell which dialog was confirmed.
     */
    var dialog: WorkoutTypeDialog? = null
    var yesNoDialog: ExitDialog? = null
    var deleteDialog: ExitDialog? = null


    /**
     * Replaced in onCreate by the "addWorkoutMode" extra. Most button and back-navigation
     * behaviour branches on it.
     */
    var addWorkoutMode: AddWorkoutMode? = AddWorkoutMode.DEFAULT
    /**
     * Read by onBackPressed: false makes it ask before leaving. In non-ADD_NEW modes,
     * afterTextChanged updates it from the field that last changed.
     */
    @JvmField var hasNoUnsavedChanges = true
    /**
     * True only while an opened workout (OPEN mode) is being edited. Back navigation and exit
     * confirmation then return to read-only mode instead of closing.
     */
    var editPending = false
    /**
     * In OPEN mode, true makes the top bar button start editing. afterTextChanged sets it to false
     * once the text differs, so the next tap saves.
     */
    var saveEnabled: Boolean = true
    /**
     * Captured in enterReadOnlyMode. Used as the baseline for change detection and restored when
     * edits are discarded.
     */
    @JvmField var originalNote: String = ""
    @JvmField var originalName: String = ""

    /**
     * Switched to MyApplication.libraryDb for OPEN_FROM_LIBRARY and set back to MyApplication.db
     * before a library workout is redone.
     */
    @JvmField var database: AppDatabase = MyApplication.db
    lateinit var sharedPreferences:SharedPreferences

    /**
     * Switches between the "choose workout type" prompt and the timer summary. The edit icon
     * follows the mode, not the argument: it is shown in ADD_NEW either way.
     */
    fun setChooseWorkoutVisible(show: Boolean) {
        chooseWorkoutType.visibility = if (show) View.VISIBLE else View.GONE
        chooseTitle.visibility = if (show) View.GONE else View.VISIBLE
        subTitle.visibility = if (show) View.GONE else View.VISIBLE
        editIcon.visibility = if (addWorkoutMode == AddWorkoutMode.ADD_NEW) View.VISIBLE else View.GONE
        bottomTitleLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Shows a multi-timer workout as a list plus one total duration line.
     */
    fun showCustomWorkout() {
        customWorkoutRecyclerView.visibility = View.VISIBLE


        subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0)
        chooseTitle.text = "CUSTOM"


        // The total is in milliseconds. A TABATA timer adds rounds × (work + rest); every other
        // type adds each entry of its time list. For example, 8 rounds of 20000 + 10000 adds
        // 240000.
        var totalTime = 0L
        timerObj!!.timerObjectList.forEach { timerObject ->
            when (timerObject.exercisesType) {
                ExerciseType.TABATA -> {
                    val roundLength = timerObject.work + timerObject.rest
                    totalTime += timerObject.rounds * roundLength
                }

                else -> {
                    timerObject.timeSelectedList.forEach { time ->
                        totalTime += time
                    }
                }
            }
        }

        val s: String = getString(R.string.total_time)
        // Example: a total of 125000 gives minutes = 2 and seconds = 125 − 120 = 5, shown as
        // "02:05". Totals of 100 minutes or more simply print three digits.
        val minutes = totalTime / (1000 * 60)
        val seconds = (totalTime / (1000)) - (minutes * 60)

        val updateTime = String.format("%02d:%02d", minutes, seconds)
        subTitle1.text = "$s $updateTime"

        subTitle2.visibility = View.GONE
        subTitle.text = ""

        // The adapter gets the entry's own list, and a new adapter and layout manager are set each
        // time this runs.
        customWorkoutAdapter = CustomTypeAdapter(timerObj!!.timerObjectList)
        customWorkoutRecyclerView.layoutManager = LinearLayoutManager(this)
        customWorkoutRecyclerView.adapter = customWorkoutAdapter

    }

    /**
     * Fills the summary views from the first timer. AMRAP and FOR_TIME show one time and hide the
     * second subtitle; EMOM and TABATA show all three lines; any other type leaves the views as
     * they were.
     */
    fun showSingleTimer() {
        // Needs a non-empty list. Callers reach this only after checking that the size is 1, or
        // after onItemAdded has put exactly one timer in the list.
        val itemsViewModel = timerObj!!.timerObjectList[0]

        when (itemsViewModel.exercisesType) {

            ExerciseType.AMRAP, ExerciseType.FOR_TIME -> {
                subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0)
                chooseTitle.text = itemsViewModel.exercisesType.label
                // Only the first selected time is shown for these types.
                subTitle1.text = IntervalGenerator.formatTime(itemsViewModel.timeSelectedList[0])
                subTitle2.visibility = View.GONE
                subTitle.text = ""
            }

            ExerciseType.EMOM -> {
                subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0)
                chooseTitle.text = itemsViewModel.exercisesType.label
                subTitle2.visibility = View.VISIBLE
                subTitle.visibility = View.VISIBLE

                val minute = IntervalGenerator.formatTime(itemsViewModel.timeSelectedList[0])
                // The total is the interval length times the number of entries. For example, 60000
                // with 10 entries gives 600000, and the second subtitle reads "10 rounds".
                val totalTime = IntervalGenerator.setTimerHour(itemsViewModel.timeSelectedList[0] * itemsViewModel.timeSelectedList.size)
                subTitle1.text = totalTime
                subTitle.text = "Every\t\t$minute"
                subTitle2.text = "${itemsViewModel.timeSelectedList.size} rounds"
            }

            ExerciseType.TABATA -> {
                subTitle1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0)
                chooseTitle.text = itemsViewModel.exercisesType.label
                subTitle2.visibility = View.VISIBLE
                subTitle.visibility = View.VISIBLE

                val round = itemsViewModel.rounds.toString()
                val work = IntervalGenerator.setTimerHour(itemsViewModel.work)
                val rest = IntervalGenerator.setTimerHour(itemsViewModel.rest)

                // Example: work 20000, rest 10000 and 8 rounds give 240000 as the total, with
                // "work / rest" on the line below.
                val roundLength = itemsViewModel.rest + itemsViewModel.work
                val totalTime = IntervalGenerator.setTimerHour(itemsViewModel.rounds * roundLength)


                subTitle1.text = totalTime
                subTitle.text = "$work\t/\t$rest"
                subTitle2.text = "$round rounds"
            }
            else -> {}
        }

    }

    /**
     * Puts the screen into view-only state for the loaded entry. With a null entry or an empty
     * timer list the activity finishes instead of drawing anything.
     */
    fun enterReadOnlyMode() {
        timerObj?.let { entry ->
            Thread(WorkoutTask(this, 1)).start()
            // WorkoutTask with argument 1 runs on its own thread, so it is not ordered with the
            // view changes that follow.
            redoWorkout.visibility = View.VISIBLE
            // Delete is offered here only for entries that are not editable, while the top bar
            // edit button appears only for editable ones.
            deleteWorkout.visibility = if (!entry.editable) View.VISIBLE else View.GONE
            originalNote = entry.note
            originalName = entry.name
            tvEditWorkoutName.visibility = View.GONE
            editNameIcon.visibility = View.GONE
            editNotesIcon.visibility = View.GONE
            nameFrame.visibility = View.GONE
            notes.hint = ""
            nameText.hint = ""
            notes.setText(entry.note)
            notes.isEnabled = false
            setChooseWorkoutVisible(false)
            chooseWorkoutLayout.isClickable = false
            topBarButton.visibility = if (entry.editable) View.VISIBLE else View.GONE
            topBarButton.text = getString(R.string.edit_workout)
            topBarButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit, 0, 0, 0)
            topBarButton.background = ContextCompat.getDrawable(this, R.drawable.edit_button_bg)
            // Re-armed so that the next top bar tap in OPEN mode enters edit mode again.
            saveEnabled = true
            title.text = entry.name
            if (entry.timerObjectList.size == 1)
                showSingleTimer()
            else if (entry.timerObjectList.size > 1)
                showCustomWorkout()
            else
                finish()
        } ?: finish()
    }


    /**
     * Called from the ad container; the view is handed to AddWorkoutBannerTask through
     * runOnUiThread.
     */
    override fun addView(adView: View) {
        runOnUiThread(AddWorkoutBannerTask(adView, 1, this))
    }

    /**
     * Both EditTexts share this watcher, so the changed Editable is matched against each field's
     * editableText to find which one it came from.
     */
    override fun afterTextChanged(s: Editable?) {

        when (s) {
            nameText.editableText -> {
                // The trimmed value goes into the entry; an empty name shows the default "new
                // workout" title instead.
                timerObj!!.name = s.toString().trim()


                if (timerObj!!.name.trim().isEmpty()) {
                    title.text = getString(R.string.new_workout)
                } else {
                    title.text = timerObj!!.name
                }

                // ADD_NEW does not track unsaved changes. In the other modes, typing a value
                // different from the original shows the save button and sets saveEnabled to false,
                // so the next tap saves. Typing the original value back hides the button again.
                if (addWorkoutMode != AddWorkoutMode.ADD_NEW) {
                    // The untrimmed text is compared. For example, with original "Fran", typing
                    // "Fran " counts as a change even though the stored name is "Fran".
                    hasNoUnsavedChanges = s.toString() == originalName
                    if (s.toString() != originalName) {
                        topBarButton.visibility = View.VISIBLE
                        topBarButton.text = getString(R.string.save_changes)
                        topBarButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0)
                        topBarButton.background = ContextCompat.getDrawable(this, R.drawable.save_button_bg)
                        saveEnabled = false
                    } else {
                        topBarButton.visibility = View.GONE
                    }
                }
            }

            notes.editableText -> {
                // Same flow as the name field, but compared against originalNote.
                timerObj!!.note = s.toString().trim()
                if (addWorkoutMode != AddWorkoutMode.ADD_NEW) {
                    hasNoUnsavedChanges = s.toString() == originalNote
                    if (s.toString() != originalNote) {
                        topBarButton.visibility = View.VISIBLE
                        topBarButton.text = getString(R.string.save_changes)
                        topBarButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0)
                        topBarButton.background = ContextCompat.getDrawable(this, R.drawable.save_button_bg)
                        saveEnabled = false
                    } else {
                        topBarButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


    /**
     * Ad container callback; the clearing task is posted to the UI thread.
     */
    override fun pause() {

        runOnUiThread(AdContainerClearTask(this, 0))
    }

    /**
     * Opens ShowRoundActivity for the tapped previous workout, passing its id under the same
     * "timerSavedId" key this screen reads in onCreate.
     */
    override fun onRowClicked(position: Int) {
        val intent = Intent(this, ShowRoundActivity::class.java)
        intent.putExtra("timerSavedId", savedWorkouts[position].id)
        startActivity(intent)
    }

    /**
     * Binds the views and listeners. It must run after setContentView and before any other method
     * touches the lateinit views.
     */
    fun init() {
        parent = findViewById(R.id.parent)
        // The content stays hidden until a mode shows it; ADD_NEW makes it visible at the end of
        // onCreate.
        parent.visibility = View.GONE
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        adFrame = findViewById(R.id.ad_frame)

        customWorkoutRecyclerView = findViewById(R.id.custom_workout_recycler_view)
        pwRecyclerView = findViewById(R.id.pw_recycler_view)
        chooseTitle = findViewById(R.id.choose_title)
        subTitle = findViewById(R.id.sub_title)
        editIcon = findViewById(R.id.edit_icon)
        subTitle1 = findViewById(R.id.sub_title1)
        subTitle2 = findViewById(R.id.sub_title2)
        chooseWorkoutType = findViewById(R.id.choose_workout_type)
        bottomTitleLayout = findViewById(R.id.bottom_title_layout)
        chooseWorkoutLayout = findViewById(R.id.choose_workout_layout)
        chooseWorkoutLayout.setOnClickListener(this)
        topBarButton = findViewById(R.id.top_bar_button)
        topBarButton.setOnClickListener(this)
        redoWorkout = findViewById(R.id.redo_workout)
        redoWorkout.setOnClickListener(this)
        redoWorkoutText = findViewById(R.id.redo_workout_text)
        deleteWorkout = findViewById(R.id.delete_workout)
        deleteWorkout.setOnClickListener(this)
        editNameIcon = findViewById(R.id.edit_name_icon)
        editNotesIcon = findViewById(R.id.edit_notes_icon)
        tvEditWorkoutName = findViewById(R.id.tv_edit_workout_name)
        previousWorkoutLayout = findViewById(R.id.previous_workout_layout)
        viewChooseWorkoutBottom = findViewById(R.id.view_choose_workout_bottom)

        nameText = findViewById(R.id.name_text)
        // Registering this activity as the watcher is what sends name and note edits to
        // afterTextChanged.
        nameText.addTextChangedListener(this)
        nameFrame = findViewById(R.id.name_frame)
        notes = findViewById(R.id.notes)
        notes.addTextChangedListener(this)
        title = findViewById(R.id.title)

        val backArrow = findViewById<ImageView>(R.id.arrow_back)
        backArrow.setOnClickListener(this)

    }


    override fun onItemUpdated(index: Int, updatedItem: TimerObject) {
    }

    override fun onRowDeleted() {
    }


    /**
     * With unsaved changes, the first press asks for confirmation and a second press while the
     * dialog is open dismisses it. Otherwise an OPEN-mode edit is left for read-only mode, and in
     * every other case the activity closes.
     */
    override fun onBackPressed() {
        if (!hasNoUnsavedChanges) {
            if (yesNoDialog != null && yesNoDialog!!.isShowing) {
                yesNoDialog!!.dismiss()
            } else {
                yesNoDialog = ExitDialog(this, this, "Exit without save?", "There are unsaved changes Are you sure you want to exit ?")

                yesNoDialog!!.show()
                yesNoDialog!!.window?.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                yesNoDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                yesNoDialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
                yesNoDialog!!.window?.setGravity(Gravity.CENTER)
            }
        } else {
            if (addWorkoutMode == AddWorkoutMode.OPEN && editPending) {
                editPending = false
                // WorkoutTask with argument 0 is started on a background thread, and read-only
                // mode is entered immediately without waiting for it.
                Thread(WorkoutTask(this, 0)).start()
                enterReadOnlyMode()
            } else {
                super.onBackPressed()
                finish()
            }
        }
    }

    /**
     * Single click handler for all views registered in init.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.arrow_back -> {
                onBackPressed()
            }

            R.id.delete_workout -> {

                // Tapping delete again while its dialog is open only closes the dialog. Confirming
                // it goes through onExitConfirmed.
                if (deleteDialog != null && deleteDialog!!.isShowing) {
                    deleteDialog!!.dismiss()
                } else {

                    deleteDialog = ExitDialog(
                        this,
                        this,
                        "Delete Workout",
                        "Are you sure you want to delete this workout from log ?",
                    )

                    deleteDialog!!.show()
                    deleteDialog!!.window?.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    deleteDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    deleteDialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
                    deleteDialog!!.window?.setGravity(Gravity.CENTER)
                }
            }

            R.id.top_bar_button -> {
                when (addWorkoutMode) {
                    // WorkoutTask 0 is started and the screen finishes right away; the thread is
                    // not awaited.
                    AddWorkoutMode.EDIT_AUTO_SAVE -> {
                        Thread(WorkoutTask(this, 0)).start()
                        finish()
                    }

                    AddWorkoutMode.ADD_NEW -> {

                        // With no timer chosen yet, saving is refused and the choose-type prompt
                        // is shown in red.
                        if (timerObj!!.timerObjectList.size == 0) {
                            setChooseWorkoutVisible(true)
                            chooseWorkoutType.text = getString(R.string.most_choose_workout_type)
                            chooseWorkoutLayout.background = ContextCompat.getDrawable(this, R.drawable.save_workout_button_red_bg)
                            chooseWorkoutType.setTextColor(getColor(R.color.red_light))
                        } else {

                            // The button is disabled so that repeated taps cannot start the save
                            // thread twice.
                            topBarButton.isClickable = false
                            if (nameText.text.toString().trim().isEmpty()) {
                                nameText.text.clear()
                                // An empty name is replaced by a numbered default. For example,
                                // with a stored counter of 3 the name becomes the "new workout"
                                // string plus "#3", and 4 is saved for the next one. A missing
                                // counter starts at 1.
                                var value = sharedPreferences.getInt(getString(R.string.new_workout_num) , 1)

                                val s = getString(R.string.new_workout) + "#" + value
                                val edit = sharedPreferences.edit()
                                edit.putInt(getString(R.string.new_workout_num), value + 1)
                                edit.apply()

                                timerObj!!.name = s
                            }

                            // Result code 12 is set before the save thread starts.
                            setResult(12)

                            Firebase.analytics.logEvent(getString(R.string.save_workout_new)) {}
                            Thread(WorkoutDetailsBinder(this, 0)).start()
                        }
                    }

                    AddWorkoutMode.OPEN -> {
                        // The same button toggles: with saveEnabled true it opens the name and
                        // note fields for editing; after a text change has cleared saveEnabled it
                        // saves and returns to read-only mode.
                        if (saveEnabled) {
                            editPending = true
                            deleteWorkout.visibility = View.VISIBLE
                            previousWorkoutLayout.visibility = View.GONE
                            topBarButton.visibility = View.GONE
                            notes.isEnabled = true
                            tvEditWorkoutName.visibility = View.VISIBLE
                            nameFrame.visibility = View.VISIBLE
                            editNameIcon.visibility = View.VISIBLE
                            editNotesIcon.visibility = View.VISIBLE
                            redoWorkout.visibility = View.GONE
                            // Setting the text fires afterTextChanged. Because the values equal
                            // the originals, the save button stays hidden until the user actually
                            // changes something.
                            nameText.setText(timerObj!!.name)
                            notes.setText(timerObj!!.note)
                            notes.hint = getString(R.string.type_your_workout)
                            nameText.hint = getString(R.string.name_your_workout)
                        } else {
                            editPending = false
                            Thread(WorkoutTask(this, 0)).start()
                            enterReadOnlyMode()
                            hasNoUnsavedChanges = true
                        }
                    }


                    else -> {}
                }
            }


            R.id.redo_workout -> {
                // A library workout is copied rather than opened. The entry's id is cleared and
                // its date set to now, and the database is switched back to MyApplication.db
                // before WorkoutDetailsBinder runs. Result code 11 is set first.
                if (addWorkoutMode == AddWorkoutMode.OPEN_FROM_LIBRARY) {
                    setResult(11)

                    database = MyApplication.db
                    timerObj?.id = null
                    timerObj?.date = Date()

                    Firebase.analytics.logEvent(getString(R.string.save_workout_from_library)) {}
                    Thread(WorkoutDetailsBinder(this, 0)).start()

                } else {
                    // Any other mode replays the workout in TimerActivity, passing the entry id,
                    // its timer list and the redo flag, and then closes this screen.
                    val intent = Intent(this, TimerActivity::class.java)
                    intent.putExtra("redoWorkoutId", timerObj!!.id)
                    intent.putExtra("timersList", timerObj!!.timerObjectList)
                    intent.putExtra("redoWorkout", true)
                    startActivity(intent)
                    finish()
                }

            }


            // Opens the type chooser only when it is not already showing. When the entry has
            // exactly one timer, the dialog is pre-filled with that timer's type and values;
            // otherwise it opens empty.
            R.id.choose_workout_layout -> {

                if (dialog == null || !dialog!!.isShowing) {
                    dialog = WorkoutTypeDialog(this , this)

                    dialog!!.show()
                    val timerObject =
                        if (timerObj!!.timerObjectList.size == 1) timerObj!!.timerObjectList[0]
                        else null

                    dialog!!.run {

                        // the chooser adds a new timer (mode 3), so EMOM and TABATA report back too
                        dialogMode = 3
                        updateAddButtonState()
                        restType.visibility = View.GONE
                        addButtonText.text = context.getString(R.string.select)

                        timerObject?.let {
                            when (it.exercisesType) {

                                ExerciseType.AMRAP -> {
                                    setTimerValues(ExerciseType.AMRAP, it.timeSelectedList)
                                    selectTypeView(amrapType)
                                    // The dialog's interval list is cleared before being
                                    // regenerated for the chosen type, so values from an earlier
                                    // type do not remain.
                                    timeList.clear()
                                    IntervalGenerator.generateIntervals(60000L, 240000L, timeList, IntervalType.AMRAP, true)
                                    selectTime(it)
                                    setTypeLabel(ExerciseType.AMRAP, "Amrap in")
                                }

                                ExerciseType.EMOM -> {
                                    timeList.clear()
                                    IntervalGenerator.generateIntervals(60000L, 300000L, timeList, IntervalType.EMOM_EVERY, true)
                                    setTimerValues(ExerciseType.EMOM, it.timeSelectedList)
                                    selectTypeView(emomType)
                                    showEmomOptions()
                                    setTypeLabel(ExerciseType.EMOM, "Every")
                                }

                                ExerciseType.TABATA -> {
                                    // TABATA is the only branch that passes rounds, work and rest;
                                    // the others rely on the zero defaults of setTimerValues.
                                    setTimerValues(ExerciseType.TABATA, it.timeSelectedList, it.rounds, it.work, it.rest)
                                    selectTypeView(tabataType)
                                    timeList.clear()
                                    IntervalGenerator.generateIntervals(1000L, 9000L, timeList, IntervalType.TABATA, true)
                                    showTabataOptions()
                                    setTypeLabel(ExerciseType.TABATA, "Work")
                                }

                                ExerciseType.FOR_TIME -> {
                                    setTimerValues(ExerciseType.FOR_TIME, it.timeSelectedList)
                                    selectTypeView(forTimeType)
                                    timeList.clear()
                                    IntervalGenerator.generateIntervals(60000L, 240000L, timeList, IntervalType.FOR_TIME, true)
                                    selectTime(it)
                                    setTypeLabel(ExerciseType.FOR_TIME, "Time cap")
                                }
                                else -> {}

                            }
                        }
                    }
                    dialog!!.window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
                    dialog!!.window?.setGravity(Gravity.BOTTOM)

                }
            }
        }
    }

    /**
     * Reads the extras, binds views, then dispatches on the mode. ADD_NEW is set up here directly,
     * and the other modes hand loading to background tasks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_workout)

        timerSavedId = intent.getLongExtra("timerSavedId", -1)
        val initMode = intent.getSerializableExtra("addWorkoutMode") as AddWorkoutMode?

        if (initMode != null) {
            addWorkoutMode = initMode
        } else {
            finish()
        }

        init()

        when (addWorkoutMode) {
            AddWorkoutMode.ADD_NEW -> {
                topBarButton.text = getString(R.string.save)
                topBarButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0)
                topBarButton.background = ContextCompat.getDrawable(this, R.drawable.save_button_bg)

                // ADD_NEW gives the chooser a margin on all sides. onItemAdded later changes this
                // to a top-only margin once a timer is picked.
                val margin = resources.getDimensionPixelSize(R.dimen.wod_30_dp)
                val layoutParams = chooseWorkoutLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(margin, margin, margin, margin)
                chooseWorkoutLayout.layoutParams = layoutParams

                chooseWorkoutLayout.background = ContextCompat.getDrawable(this, R.drawable.button_bg)
                topBarButton.visibility = View.VISIBLE
                viewChooseWorkoutBottom.visibility = View.GONE
                deleteWorkout.visibility = View.GONE
                redoWorkout.visibility = View.GONE

                previousWorkoutLayout.visibility = View.GONE
                tvEditWorkoutName.visibility = View.VISIBLE
                editNameIcon.visibility = View.VISIBLE
                editNotesIcon.visibility = View.VISIBLE
                setChooseWorkoutVisible(true)


                parent.visibility = View.VISIBLE
            }

            AddWorkoutMode.OPEN -> {
                Thread(WorkoutInitTask(this, 0)).start()
            }

            AddWorkoutMode.EDIT_AUTO_SAVE -> Thread(WorkoutLoadTask(this, 0)).start()

            AddWorkoutMode.OPEN_FROM_LIBRARY -> {
                // The library database is assigned before the load thread starts, so that task
                // sees it.
                database = MyApplication.libraryDb
                Thread(WorkoutListLoadTask(this, 0)).start()
            }

            else -> finish()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


    /**
     * Receives the timer picked in the type dialog and makes it the entry's only timer, then
     * redraws the summary.
     */
    override fun onItemAdded(timerObject: TimerObject) {

        // Created on first use. isPremium stays unset when there is no application context,
        // and otherwise defaults to false when the preference is missing.
        if (InterstitialManager.instance == null) {
            InterstitialManager.instance = InterstitialManager()
            val context = MyApplication.appContext
            if (context != null) {
                InterstitialManager.isPremium = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(R.string.remove_ads_50_off_sp), false)
            }
        }
        // An interstitial load is requested every time a timer is added.
        InterstitialManager.instance!!.loadInterstitial()

        // this value of the time cap list stands for "no time cap"
        if (timerObject.exercisesType == ExerciseType.FOR_TIME) {
            // Only the first entry of the time list is checked against this value.
            if (timerObject.timeSelectedList[0] == 6060000L)
                timerObject.noTimeCap = true
        }
        // Clearing before adding keeps exactly one timer in the list, which is what
        // showSingleTimer's index 0 depends on.
        timerObj!!.timerObjectList.clear()
        timerObj!!.timerObjectList.add(timerObject)


        // The chooser's background and margins are switched from prompt style to summary style.
        chooseWorkoutLayout.background = null
        val marginTop = resources.getDimensionPixelSize(R.dimen.wod_16_dp)
        val layoutParams = chooseWorkoutLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, 0)
        chooseWorkoutLayout.layoutParams = layoutParams
        viewChooseWorkoutBottom.visibility = View.VISIBLE

        setChooseWorkoutVisible(false)
        showSingleTimer()
    }

    override fun onResume() {
        super.onResume()
        // The banner is attached on every resume and paused in onPause, so it follows the
        // activity's visible lifetime.
        PortraitBannerManager.Companion.getInstance().attach(this, this)
    }

    override fun onPause() {
        super.onPause()
        PortraitBannerManager.Companion.getInstance().pause()
    }

    override fun onDurationChanged(durationMillis: Long) {
    }

    /**
     * Shared by the delete and exit dialogs, told apart by which one is showing. A showing delete
     * dialog leads to the delete task. A pending OPEN edit is discarded back to read-only mode.
     * Otherwise the screen is left.
     */
    override fun onExitConfirmed() {
        if (deleteDialog != null && deleteDialog!!.isShowing) {
            deleteDialog!!.dismiss()

            Thread(WorkoutDeleteAndListTask(this, 0)).start()

        } else if (addWorkoutMode == AddWorkoutMode.OPEN && editPending) {
            editPending = false
            yesNoDialog!!.dismiss()
            timerObj!!.name = originalName // the discarded edits go
            timerObj!!.note = originalNote
            enterReadOnlyMode()

        } else {

            // Setting the flag first makes onBackPressed skip the confirmation. Since this branch
            // is reached only when no OPEN edit is pending, that call then closes the activity.
            hasNoUnsavedChanges = true
            yesNoDialog!!.dismiss()
            onBackPressed()
        }
    }

    companion object {
        const val INIT_FLAG = 0
    }
}

// WorkoutTypeDialog's members under the names this screen calls them
private val WorkoutTypeDialog.timeList get() = intervalValues
/**
 * The zero defaults let non-TABATA callers pass only the type and times.
 */
private fun WorkoutTypeDialog.setTimerValues(type: ExerciseType, times: ArrayList<Long>, rounds: Long = 0, work: Long = 0, rest: Long = 0) = initTimer(type, times, rounds, work, rest)
private fun WorkoutTypeDialog.selectTypeView(view: View) = highlightSelectedType(view)
private fun WorkoutTypeDialog.selectTime(timer: TimerObject) = populateIntervalPicker(timer)
private fun WorkoutTypeDialog.setTypeLabel(type: ExerciseType, label: String) = showIntervalCard(type, label)
private fun WorkoutTypeDialog.showEmomOptions() = showEmomSettings()
private fun WorkoutTypeDialog.showTabataOptions() = showTabataSettings()
