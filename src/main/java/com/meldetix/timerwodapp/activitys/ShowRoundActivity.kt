/*
 * Shows the summary of one workout: date, time, title, total duration and a list of round times,
 * plus an editable note for a workout that was saved earlier. onCreate picks one of two paths. A
 * saved-workout id starts PreviousWorkoutLoadTask on a background thread, which ends in
 * showSavedWorkout. Otherwise a TimerObject extra that has rounds is shown at once, stamped with
 * the current moment and with the note views hidden. Note edits are compared against savedNote to
 * drive the save button and the noUnsavedChanges flag, and that flag decides whether back exits at
 * once or opens an ExitDialog first.
 */
package com.meldetix.timerwodapp.activitys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import tasks.WorkoutNoteSaveTask
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tasks.AdFrameClearTask
import app.ads.AdContainer
import app.ads.ExitDialog
import app.ads.ExitDialogListener
import app.ads.PortraitBannerManager
import app.ads.RoundAdapter
import app.ads.TaskRunnable
import app.workout.PreviousWorkoutLoadTask
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.PreviousWorkout
import com.meldetix.timerwodapp.roomDb.TimerObject
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

class ShowRoundActivity : BaseActivity(), View.OnClickListener, AdContainer, TextWatcher, ExitDialogListener {
    /**
     * Filled in from outside before showSavedWorkout runs; it stays null on the TimerObject path,
     * so saving a note there changes nothing stored.
     */
    @JvmField var savedTimer: PreviousWorkout? = null
    private var timerObject: TimerObject = TimerObject()
    private lateinit var title: TextView
    private lateinit var doneWorkoutTime: TextView
    private lateinit var notes: EditText
    private lateinit var saveChanges: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvDate: TextView
    private lateinit var tvTime: TextView
    private lateinit var topDivider: View
    private lateinit var bottomDivider: View
    private lateinit var notesFrame: View
    private lateinit var tvRoundTimes: View
    private var roundsAdapter: RoundAdapter? = null
    lateinit var adContainerView: FrameLayout
    /**
     * Baseline for the note field: text equal to it counts as no change.
     */
    private var savedNote: String = ""
    private lateinit var tvWorkoutNotes: TextView
    /**
     * True while the note matches savedNote; while it is false, back opens the exit dialog instead
     * of leaving.
     */
    private var noUnsavedChanges = true
    private lateinit var exitDialog: ExitDialog
    companion object {
        const val DEFAULT_FLAG = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_round)

        // -1 marks that no saved workout id was passed.
        val savedTimerObjectById = intent.getLongExtra("timerSavedId", -1)
        // Any extra that is not a TimerObject leaves the default TimerObject in place.
        val timerObjectId = intent.getSerializableExtra("timerObj")
        if (timerObjectId is TimerObject) {
            timerObject = timerObjectId
        }

        // Binds every lateinit view, so it must run before either display path below touches them.
        init()

        // The saved-id path wins when both extras are present; an empty round list with no id
        // leaves the layout unfilled.
        if (savedTimerObjectById != -1L) {
            Thread(PreviousWorkoutLoadTask(this, savedTimerObjectById)).start()
        } else if (timerObject.roundsCountList.size > DEFAULT_FLAG) {
            var totalTimeToFinish: Long = 0
            // Branches on the ordinal of the workout type
            totalTimeToFinish += when (timerObject.exercisesType.ordinal) {
                1
                    -> {
                    // A positive forTimeFinishAt is preferred; otherwise the first selected time
                    // is used, which requires timeSelectedList to have at least one entry.
                    if (timerObject.forTimeFinishAt > 0) timerObject.forTimeFinishAt
                    else timerObject.timeSelectedList[DEFAULT_FLAG].toLong()
                }
                // Example: rest 10000, work 20000 and 3 rounds give 90000.
                3
                    -> (timerObject.rest + timerObject.work) * timerObject.rounds
                else -> timerObject.timeSelectedList.sumOf { t -> t.toLong() }
            }

            // The current moment is shown, because an unsaved TimerObject carries no date of its
            // own.
            val currentJavaDate = Date()
            val currentLocalDate = currentJavaDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            val currentLocalDateTime = currentJavaDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

            val formatterDate = DateTimeFormatter.ofPattern("dd/MM/yy")
            val formatterTime = DateTimeFormatter.ofPattern("HH:mm")

            tvDate.text = currentLocalDate.format(formatterDate)
            tvTime.text = currentLocalDateTime.format(formatterTime)
            notesFrame.visibility = View.GONE
            saveChanges.visibility = View.GONE
            tvWorkoutNotes.visibility = View.GONE

            title.text = timerObject.exercisesType.label

            // The total is treated as milliseconds: 125000 gives minutes 2 and seconds 125 - 120 =
            // 5, shown as "02:05".
            val minutes = totalTimeToFinish / (1000 * 60)
            val seconds = (totalTimeToFinish / 1000) - (minutes * 60)
            val timeFinal = String.format("%02d:%02d", minutes, seconds)
            doneWorkoutTime.text = timeFinal
            roundsAdapter = RoundAdapter(timerObject.roundsCountList)
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView.adapter = roundsAdapter
        }
    }

    /**
     * Shows the previous workout loaded by PreviousWorkoutLoadTask (run on the UI thread by
     * ShowSavedWorkoutTask): its date, name, total time, note and round list.
     */
    fun showSavedWorkout() {
        // With no loaded workout the activity closes instead of showing empty fields.
        val workout = savedTimer ?: return finish()
        val date = workout.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
        tvDate.text = date.format(DateTimeFormatter.ofPattern("dd/MM/yy"))
        tvTime.text = date.format(DateTimeFormatter.ofPattern("HH:mm"))
        title.text = workout.name
        val minutes = workout.totalTime / (1000 * 60)
        doneWorkoutTime.text = String.format("%02d:%02d", minutes, workout.totalTime / 1000 - minutes * 60)
        // The baseline is set before the text, so filling the field is no unsaved change.
        savedNote = workout.note
        notes.setText(workout.note)
        // With no round times, the header and both dividers are hidden together with the empty
        // list.
        val roundsVisibility = if (workout.roundTimes.isEmpty()) View.GONE else View.VISIBLE
        tvRoundTimes.visibility = roundsVisibility
        topDivider.visibility = roundsVisibility
        bottomDivider.visibility = roundsVisibility
        roundsAdapter = RoundAdapter(workout.roundTimes)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = roundsAdapter
    }

    override fun onBackPressed() {
        if (noUnsavedChanges) {
            super.onBackPressed()
            finish()
        } else {
            // Pressing back while the dialog is open only closes it; otherwise a fresh dialog is
            // built and styled.
            if (::exitDialog.isInitialized && exitDialog.isShowing)
                exitDialog.dismiss() else {
                exitDialog = ExitDialog(this, this, "Exit without save?", "There are unsaved changes Are you sure you want to exit ?")
                exitDialog.show()
                exitDialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                exitDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                exitDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
                exitDialog.window?.setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.arrow_back -> {
                onBackPressed()
            }

            // The save button stores the current text as the new baseline before the background
            // save, then hides itself and clears the unsaved flag.
            R.id.top_bar_button -> {
                saveChanges.visibility = View.GONE
                savedNote = notes.text.toString()
                savedTimer?.note = savedNote
                Thread(WorkoutNoteSaveTask(3, this)).start()
                noUnsavedChanges = true
            }
        }
    }

    private fun init(){
        tvDate = findViewById(R.id.date)
        tvTime = findViewById(R.id.time)
        topDivider = findViewById(R.id.view)
        bottomDivider = findViewById(R.id.view_bottom)
        tvRoundTimes = findViewById(R.id.tv_round_times)
        notesFrame = findViewById(R.id.notes_frame)
        notes = findViewById(R.id.notes)
        notes.addTextChangedListener(this)
        recyclerView = findViewById(R.id.recycler_view)
        adContainerView = findViewById(R.id.ad_frame)
        doneWorkoutTime = findViewById(R.id.done_workout_time)
        title = findViewById(R.id.title)
        findViewById<ImageView>(R.id.arrow_back).setOnClickListener(this)
        saveChanges = findViewById<TextView>(R.id.top_bar_button).apply {
            setOnClickListener(this@ShowRoundActivity)
        }
        tvWorkoutNotes = findViewById(R.id.tv_workout_notes)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No changes
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No changes
    }

    override fun afterTextChanged(s: Editable?) {
        // Both values derive from the same comparison, so the button is visible exactly when
        // changes are unsaved; typing back the saved text hides it again.
        saveChanges.isVisible = s.toString() != savedNote
        noUnsavedChanges = s.toString() == savedNote
    }

    /**
     * The flag is cleared before onBackPressed so the call takes the exit branch instead of
     * opening the dialog again.
     */
    override fun onExitConfirmed() {
        noUnsavedChanges = true
        exitDialog.dismiss()
        onBackPressed()
    }

    /**
     * Ad views are handed to TaskRunnable on the UI thread.
     */
    override fun addView(adView: View) {
        runOnUiThread(TaskRunnable(adView, 2, this))
    }

    override fun pause() {
       // Clearing the ad frame is likewise posted to the UI thread.
       runOnUiThread(AdFrameClearTask(3, this))
    }

    /**
     * The banner manager is a shared instance; it is attached to this screen on each resume and
     * paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        val bannerManager = PortraitBannerManager.Companion.getInstance()
        bannerManager.attach(this, this)
    }

    override fun onPause() {
        super.onPause()
        val bannerManager = PortraitBannerManager.Companion.getInstance()
        bannerManager.pause()
    }
}
