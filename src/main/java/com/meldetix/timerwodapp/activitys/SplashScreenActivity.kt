/*
 * Shows the app name with one letter colored through HTML, then starts loading banners unless the
 * remove-ads preference is set. The portrait banner is attached with no container and left paused.
 * The landscape banner is only requested once both a width and a height have been stored. A
 * premium user gets an analytics event instead of a banner. ScreenTask is posted to the main
 * looper after 600 ms, and meanwhile startBackgroundWork runs the one-time and recurring setup.
 */
package com.meldetix.timerwodapp.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.content.SharedPreferences
import android.widget.TextView
import java.util.concurrent.TimeUnit
import androidx.preference.PreferenceManager
import tasks.ScreenTask
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ads.LandscapeBannerManager
import app.ads.PortraitBannerManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.meldetix.timerwodapp.LtvWorker
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.roomDb.QonversionHelper
import com.meldetix.timerwodapp.roomDb.RemoteConfigUpdater
import reminder.ReminderManager

class SplashScreenActivity : BaseActivity(){

    lateinit var splashText: TextView
    lateinit var appPrefs: SharedPreferences
    companion object{
        const val DEFAULT_FLAG = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        splashText = findViewById(R.id.tv)
        appPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val string = "TimerWod"
        val firstWord = "W" // The word you want to color
        // replace swaps every "W" in the string; "TimerWod" has only one.
        val coloredString = string.replace(
            firstWord,
            "<font color='#64CBFF'>W</font>")
        splashText.text = Html.fromHtml(coloredString)

        // When the remove-ads preference is set, neither banner is touched.
        if(!appPrefs.getBoolean(getString(R.string.remove_ads_50_off_sp), false)) {
            val bannerManager = PortraitBannerManager.Companion.getInstance()
            if (PortraitBannerManager.premiumPurchased){
                FirebaseAnalytics.getInstance(this).a(
                    ParametersBuilder().bundle, MyApplication.appContext!!.getString(R.string.is_premium))
            }else {
                bannerManager.attach(this, null)
                // The banner is preloaded here but paused, since the splash screen has no ad
                // container.
                bannerManager.paused = true
            }
            // -1 is the default when nothing is stored, so both dimensions must have been saved
            // before the landscape banner is requested.
            if (appPrefs.getInt(getString(R.string.landscape_banner_width), -1) != -1){
                if (appPrefs.getInt(getString(R.string.landscape_banner_height), -1) != -1){
                        val landscapeBanner = LandscapeBannerManager.Provider.getInstance()
                        if (LandscapeBannerManager.premium){
                            FirebaseAnalytics.getInstance(this).a(ParametersBuilder().bundle,
                                MyApplication.appContext!!.getString(R.string.is_premium))
                        }
                        else {
                            landscapeBanner.show(this, null)
                            landscapeBanner.pending = true
                        }
            }
            }
        }

        val handler = Handler(Looper.getMainLooper())
        val runnable = ScreenTask(4, this)

        // The main-thread handler runs ScreenTask after a 600 ms delay; startBackgroundWork below
        // runs at once, before that.
        handler.postDelayed(runnable, 600)
        startBackgroundWork()
    }

    /** The app's start: install date, remote config, entitlement check, reminders and the LTV work. */
    private fun startBackgroundWork() {
        // The contains check writes the install time only on the first launch, so later launches
        // keep the original value.
        if (!appPrefs.contains(getString(R.string.user_install_date))) {
            appPrefs.edit().putLong(getString(R.string.user_install_date), System.currentTimeMillis()).apply()
        }
        RemoteConfigUpdater.updateFromRemoteConfig(applicationContext)
        QonversionHelper.checkEntitlements(applicationContext)
        ReminderManager.scheduleAll(applicationContext)
        val ltvWork = OneTimeWorkRequest.Builder(LtvWorker::class.java).setInitialDelay(1, TimeUnit.DAYS).build()
        // KEEP leaves an already queued or running job with this name untouched, so reopening the
        // splash screen does not restart the one-day delay.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(getString(R.string.ltv_1_day), ExistingWorkPolicy.KEEP, ltvWork)
    }
}
