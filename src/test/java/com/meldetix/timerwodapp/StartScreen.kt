package com.meldetix.timerwodapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The start command (see README), not part of the test suite: starts the activity named by the
 * system property `screen` (default: the manifest's launcher) under Robolectric, follows the
 * activities it starts, and prints the top activity and the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreen {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        var intent = System.getProperty("screen")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(context, if (it.startsWith(".")) context.packageName + it else it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity? = null
        for (step in 0 until 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // lets background loads finish and the screen's delayed steps run
            repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
            intent = shadowOf(activity).nextStartedActivity ?: break
            println("started: " + intent.component!!.className)
        }
        println("top activity: " + activity!!.javaClass.name)
        println("texts:")
        texts(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog:"); texts(it.window!!.decorView) }
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println("  " + (if (view.text.isNotEmpty()) view.text else "[" + view.hint + "]"))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
