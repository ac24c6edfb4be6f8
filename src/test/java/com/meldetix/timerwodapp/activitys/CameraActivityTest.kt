/*
 * Drives CameraActivity under Robolectric with the camera permission granted and a shadow
 * accelerometer. Poses are set through PoseDetection.handPoses before each frame is analysed by
 * CameraActivityCallbacks. startSession goes through two start taps, the tilt events, a standing
 * pose and the countdown. The tests then feed squat and standing poses in pairs and check the done
 * screen, the preferences and the squat_record table. The intent extras pick the mode:
 * squatChallengeMode 3 for the sixty-second test, and 1 with scDoneDay and squatNum for a
 * challenge day.
 */
package com.meldetix.timerwodapp.activitys

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import camera.CameraActivityCallbacks
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseDetection
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.offMainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import vision.frame
import vision.squat
import vision.standing
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Kept so that the tests can pause and resume the activity after startSession returns.
     */
    private lateinit var screen: ActivityController<CameraActivity>

    /** Opens a session, goes through the intro and the phone's tilt, and steps into the frame. */
    private fun startSession(leaveAtTilt: Boolean = false, extras: Intent.() -> Unit): CameraActivity {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        val intent = Intent(context, CameraActivity::class.java).apply(extras)
        screen = Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
        val activity = screen.get()
        looper.idle()
        // Two taps on start_btn take the session past the intro.
        repeat(2) { activity.findViewById<View>(R.id.start_btn).performClick() }
        if (leaveAtTilt) { // in the background the tilt is not listened to, back on screen it is again
            screen.pause()
            assertFalse(sensors.hasListener(activity))
            screen.resume()
            assertTrue(sensors.hasListener(activity))
        }
        repeat(2) {
            // The reading (0, 9, 3) is sent twice. Each send is followed by 2.6 s of real sleep,
            // because the hold is timed on the wall clock, not on the looper.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 9f, 3f)).build())
            Thread.sleep(1300) // the tilt must hold 2.5 s of wall-clock time
            Thread.sleep(1300)
        }
        see(activity, standing)
        looper.idleFor(Duration.ofSeconds(7)) // the 5-second countdown, then the timer runs
        return activity
    }

    private fun see(activity: CameraActivity, vararg poses: Pose) {
        // With no poses given, one frame is still analysed, without a pose being set first.
        for (pose in poses.ifEmpty { arrayOf<Pose?>(null) }) {
            if (pose != null) PoseDetection.handPoses(pose)
            CameraActivityCallbacks(activity).analyze(frame)
            // Idling after each frame lets work posted by the analysis run before the next frame.
            looper.idle()
        }
    }

    @Test
    fun theSixtySecondTestCountsTheSquatsSeenShowsThemAndStoresTheRecord() {
        val activity = startSession(leaveAtTilt = true) { putExtra("squatChallengeMode", 3) }
        // Three squat-then-standing pairs, for an expected count of 3.
        see(activity, squat, standing, squat, standing, squat, standing)
        // 60 s of looper time runs out the test's clock.
        looper.idleFor(Duration.ofSeconds(60))

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.done_layout).visibility)
        assertEquals("3 squats", activity.findViewById<TextView>(R.id.done_subtitle).text.toString())
        // back from the background, the finished session watches the camera no more
        screen.pause().resume()
        see(activity) // a frame with nobody in it
        // After the resume and an empty frame, the frame view stays GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frame).visibility)
        assertEquals(3, prefs.getInt(context.getString(R.string.timer_all_time_max_squat_count), 0))
        var counts = listOf<Int>()
        for (i in 1..50) { // the record is stored on a thread of its own
            // Polls up to 50 times, 100 ms apart, until the row appears.
            counts = offMainThread { MyApplication.db.query("SELECT count FROM squat_record", null).use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } } }
            if (counts.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertEquals(listOf(3), counts)
    }

    @Test
    fun aChallengeDayEndsWhenItsSquatsAreDoneAndTheChallengeScreenShowsTheNextDay() {
        // Day 4 is already done and this day needs 2 squats.
        val activity = startSession { putExtra("squatChallengeMode", 1); putExtra("scDoneDay", 4); putExtra("squatNum", 2) }
        see(activity, squat, standing, squat, standing)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.done_layout).visibility)
        // Two squats finish the day, so done_day moves from 4 to 5.
        assertEquals(5, prefs.getInt(context.getString(R.string.done_day), 0))
        val challenge = Robolectric.buildActivity(SquatChallengeActivity::class.java).setup().get()
        // A freshly built SquatChallengeActivity reads the stored day and offers day 6 with its 15
        // squats.
        assertEquals("Ready for day 6: 15 squats", challenge.findViewById<TextView>(R.id.squat_bottom_title).text.toString())
    }
}
