/*
 * Shows a searchable list of saved timer entries in one of two modes: the user's log, read from
 * MyApplication.db, or a library, read from MyApplication.libraryDb. Each load runs the DAO query
 * on a background thread, then posts back to the UI thread to refill items and switch between the
 * list and the empty-state text. onResume reloads whichever mode is current and attaches to
 * PortraitBannerManager, and onPause detaches from it. While attached, the manager calls back
 * through addView and pause. Typing in the search box filters the adapter, tapping an entry opens
 * AddWorkoutActivity, and Back from the library returns to the log.
 */
package com.meldetix.timerwodapp.activitys

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tasks.ScreenTask
import app.ads.AdContainer
import app.ads.ItemDeleteListener
import app.ads.LogListAdapter
import app.ads.PortraitBannerManager
import app.ads.WorkoutMode
import app.workout.LogListResultCallback
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.TimerEntry
import java.util.ArrayList

class LogListActivity : BaseActivity(), View.OnClickListener, TextWatcher, ItemDeleteListener,
    AdContainer {
    lateinit var arrowBack: ImageView
    lateinit var topBarTitle: TextView
    lateinit var adFrame: FrameLayout

    /**
     * Null until onCreate builds it, so calls go through ?. and do nothing before then.
     */
    @JvmField var adapter: LogListAdapter? = null
    /**
     * A copy is passed to the adapter in onCreate, so filtering leaves this list whole; each load
     * refills it with the query results.
     */
    @JvmField val items = ArrayList<TimerEntry>()

    lateinit var search: EditText
    lateinit var recyclerView: RecyclerView
    lateinit var tvNoItems: TextView
    lateinit var viewAddWorkoutBottom: View
    /**
     * Chooses which database is loaded, how a tapped entry is opened and what Back does; the
     * default makes the first onResume load the log.
     */
    @JvmField var mode: Int = LOG_MODE

    companion object {
        const val UNSET_MODE: Int = 0
        const val LOG_MODE: Int = 1
        const val LIBRARY_MODE: Int = 2
    }

    lateinit var addWorkoutFromLibrary: View
    lateinit var addWorkout: View
    lateinit var clearSearch: View


    /**
     * Clearing the search text first fires onTextChanged with empty text, which resets the adapter
     * filter and hides the clear button before the new rows arrive.
     */
    fun showLog() {
        search.setText("")
        mode = LOG_MODE
        // The query runs on a plain thread so the main thread is not blocked while it reads.
        Thread {
            val workoutList = MyApplication.db.timerDao().getAll()
            // Views and items are only touched here on the UI thread, after the query finishes.
            runOnUiThread {
                items.clear() // Clear the current data
                items.addAll(workoutList)
                // With 0 entries the "no items" text is shown and the list is hidden; with 1 or
                // more it is the reverse.
                tvNoItems.setVisibility(if (workoutList.isNotEmpty()) View.GONE else View.VISIBLE)
                recyclerView.visibility = if (workoutList.isNotEmpty()) View.VISIBLE else View.GONE
                ScreenTask(3, this).run() // the rows, and the log's look: add buttons shown, its title back
            }

        }.start()
    }

    /**
     * The add controls are hidden and the title is changed before the load starts, so the library
     * look appears at once.
     */
    fun showLibrary() {
        search.setText("")
        addWorkout.setVisibility(View.GONE)
        viewAddWorkoutBottom.setVisibility(View.GONE)
        addWorkoutFromLibrary.setVisibility(View.GONE)
        topBarTitle.text = getString(R.string.add_from_library)
        mode = LIBRARY_MODE
        Thread {
            val workoutList = MyApplication.libraryDb.timerDao().getAll()
            runOnUiThread {
                items.clear() // Clear the current data
                items.addAll(workoutList)
                // Here the adapter gets the rows together with the mode.
                adapter?.setItems(mode, items)
                tvNoItems.setVisibility(if (workoutList.isNotEmpty()) View.GONE else View.VISIBLE)
                recyclerView.visibility = if (workoutList.isNotEmpty()) View.VISIBLE else View.GONE
            }

        }.start()
    }

    /**
     * Clearing the frame first means it holds at most one ad view; the work is posted because the
     * manager may call from another thread.
     */
    override fun addView(adView: View) {
        runOnUiThread {
            // Remove any existing view
            adFrame.removeAllViews()
            adFrame.visibility = View.VISIBLE
            adFrame.addView(adView)
        }
    }

    /**
     * TextWatcher requires this; all filtering happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Hides the frame so an empty ad slot leaves no gap.
     */
    override fun pause() {
        runOnUiThread {
            adFrame.removeAllViews()
            adFrame.visibility = View.GONE
        }
    }


    /**
     * Despite the name, this opens the entry in AddWorkoutActivity. Library items go through
     * launcher so their result reaches LogListResultCallback.
     */
    override fun deleteItem(id: Long) {
        // Log entries are started without the launcher, so no result comes back; the list still
        // refreshes because onResume reloads it.
        if (mode == LOG_MODE) {
            val addWorkoutIntent = Intent(this, AddWorkoutActivity::class.java)
            addWorkoutIntent.putExtra("addWorkoutMode", WorkoutMode.OPEN)
            addWorkoutIntent.putExtra("timerSavedId", id)
            startActivity(addWorkoutIntent)
        } else {
            val addWorkoutIntent = Intent(this, AddWorkoutActivity::class.java)
            addWorkoutIntent.putExtra("addWorkoutMode", WorkoutMode.OPEN_FROM_LIBRARY)
            addWorkoutIntent.putExtra("timerSavedId", id)
            launcher.launch(addWorkoutIntent)
        }
    }

    /**
     * Must run after setContentView, or findViewById finds nothing. Every button reports to
     * onClick, and the search box reports to this activity's TextWatcher methods.
     */
    fun init() {
        viewAddWorkoutBottom = findViewById(R.id.view_add_workout_bottom)
        adFrame = findViewById(R.id.ad_frame)

        addWorkout = findViewById(R.id.add_workout)
        addWorkout.setOnClickListener(this)
        addWorkoutFromLibrary = findViewById(R.id.add_workout_from_library)
        addWorkoutFromLibrary.setOnClickListener(this)

        tvNoItems = findViewById(R.id.tv_no_items)
        recyclerView = findViewById(R.id.recyclerview)
        search = findViewById(R.id.search)
        search.addTextChangedListener(this)
        clearSearch = findViewById(R.id.clear_search)
        clearSearch.setOnClickListener(this)
        clearSearch.visibility = View.GONE
        arrowBack = findViewById(R.id.arrow_back)
        topBarTitle = findViewById(R.id.top_bar_title)
        topBarTitle.visibility = View.VISIBLE
        arrowBack.setOnClickListener(this)
        topBarTitle.text = getString(R.string.workout_log)

    }


    override fun onBackPressed() {
        // In the library, Back returns to the log instead of closing the activity.
        if (mode == LIBRARY_MODE) {
            showLog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * One listener serves every button and dispatches by view id; a null view gives a null id,
     * which matches no branch.
     */
    override fun onClick(v: View?) {
        val currentId = v?.id
        if (currentId == R.id.arrow_back) {
            onBackPressed()
        } else if (currentId == R.id.clear_search) {
            // Clearing the text triggers onTextChanged, which resets the filter and hides this
            // button.
            search.text.clear()
        } else if (currentId == R.id.add_workout) {
            val addWorkoutIntent = Intent(this, AddWorkoutActivity::class.java)
            addWorkoutIntent.putExtra("addWorkoutMode", WorkoutMode.ADD_NEW)
            // Goes through the launcher so LogListResultCallback receives the result.
            launcher.launch(addWorkoutIntent)
        } else if (currentId == R.id.add_workout_from_library) {
            showLibrary()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_list)
        Log.d("robinTest", "LogListActivity  onCreate")
        init()
        // items is still empty here, so the adapter starts with no rows; they arrive on the first
        // load from onResume.
        adapter = LogListAdapter(
            ArrayList(items),
            this,
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        clearSearch.visibility = View.GONE
    }

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult
     * before the activity is started.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            LogListResultCallback(
                this
            ))

    override fun onPause() {
        super.onPause()
        Log.d("robinTest", "LogListActivity  onPause")
        // Detach the container from the manager on pause
        PortraitBannerManager.Companion.getInstance().pause()
    }

    override fun onResume() {
        super.onResume()
        Log.d("robinTest", "LogListActivity  onResume")

        // Reloading on every resume shows changes made in AddWorkoutActivity, and the mode field
        // keeps the user in the library if they left from there.
        if (mode == LOG_MODE) {
            showLog()
        } else {
            showLibrary()
        }

        // Attach the container to the manager on resume
        PortraitBannerManager.Companion.getInstance().attach(this,this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each keystroke passes the whole current text to the adapter's filter; empty text also
        // hides the clear button.
        adapter?.filter?.filter(s)
        clearSearch.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}
