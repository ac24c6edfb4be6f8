/*
 * Hosts the main screen: four fragments share one container and a chip navigation bar decides
 * which one is shown. The activity also loads an interstitial ad, may open a payment screen for
 * non-premium users, and schedules delayed actions. onCreate sets these up in order: views,
 * fragments, the fragment transaction, the broadcast receiver, the ad manager, the payment check,
 * the background handler, then start-from routing. switchFragment keeps activeFragment matched to
 * the visible fragment. onDestroy undoes the setup: it drops the ad manager, clears the session,
 * state and registry stores, and removes both handlers' pending posts.
 */
package com.meldetix.timerwodapp.activitys

import analytics.AnalyticsProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.meldetix.timerwodapp.fragments.FragmentAi
import com.meldetix.timerwodapp.fragments.FragmentMobility
import com.meldetix.timerwodapp.fragments.FragmentSettings
import com.meldetix.timerwodapp.fragments.FragmentTimerConfig
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.ismaeldivita.chipnavigation.ChipNavigationBar
import common.ActivityCallbacks
import common.InterstitialAdManager
import common.SessionCallback
import androidx.core.content.res.ResourcesCompat
import main.DelayedAction
import main.FragmentVisibilityListener
import main.MainCallback
import com.google.android.material.snackbar.Snackbar
import navigation.NavigationItemListener
import preferences.PreferenceNames
import receivers.MixEventReceiver
import registry.Registry
import session.SessionStore
import state.StateStore
import androidx.appcompat.view.ContextThemeWrapper
import main.ServiceCleanup

class MainActivity : BaseActivity(), ActivityCallbacks, OnCompleteListener<ReviewInfo> {
    /**
     * Overlay made visible by showProgress, and so by prepareForAd.
     */
    lateinit var progressFrame: View
    lateinit var container: FrameLayout
    var menuFrame: View? = null
    lateinit var menu : ChipNavigationBar
    lateinit var timerFragment: FragmentTimerConfig
    lateinit var challengeFragment: FragmentAi
    lateinit var mobilityFragment: FragmentMobility
    lateinit var settingsFragment: FragmentSettings
    /**
     * The fragment currently shown. switchFragment hides this one before showing the next, so it
     * must always name the fragment left visible by the last transaction.
     */
    lateinit var activeFragment: Fragment
    /**
     * Posts to handlerThread's looper, not the main thread. It is set in onCreate after the thread
     * starts and set to null in onDestroy, so later calls through it do nothing.
     */
    var handler: Handler? = null
    var callback: SessionCallback? = null
    /**
     * Registered for the "mix-event-name" local broadcast in onCreate and unregistered in
     * onDestroy.
     */
    val mixEventReceiver = MixEventReceiver(11, this)
    /**
     * Its looper exists only after start(), which is why handler is built after
     * handlerThread.start() in onCreate.
     */
    val handlerThread = HandlerThread("MainActivityThread")
    /** Runs the DelayedAction posts on the main thread; onDestroy removes the pending ones. */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Review manager used by onComplete to launch the in-app review flow.
     */
    lateinit var manager: ReviewManager
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Registered in a property initializer, so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires. Every fragment and the payment launch share
     * it, and all results go to one MainCallback.
     */
    val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainCallback(this)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        Log.d("shayTest", "MainActivity  onCreate")

        val recreatedBySystem = savedInstanceState != null
        Log.d("shayTest", "recreatedBySystem  : $recreatedBySystem")

        // A system-recreated activity restarts the app from the splash screen
        if (recreatedBySystem) {
            val intent = Intent(this, SplashScreenActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the current task so the splash screen starts a
            // fresh one. finish() does not return early, so the rest of onCreate still runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent)
            finish()
        }

        // This named preferences file, not the default one, holds the premium, billing-dialog and
        // rate-us flags read below.
        sharedPreferences = getSharedPreferences(PreferenceNames.getPreferencesName(this), Context.MODE_PRIVATE)
        // The elvis falls back to the activity itself if applicationContext is null.
        val context: Context = applicationContext ?: this
        manager = ReviewManagerFactory.create(context)

        progressFrame = findViewById(R.id.progressFrame)
        container = findViewById(R.id.containerFrame)
        menuFrame = findViewById(R.id.settingsFrame)
        menu = findViewById(R.id.bottom_navigation)

        // Each fragment gets the same launcher, so results from any tab reach MainCallback. The
        // settings fragment takes it through intentLauncher instead of activityLauncher.
        timerFragment = FragmentTimerConfig()
        timerFragment.activityLauncher = resultLauncher

        mobilityFragment = FragmentMobility()
        mobilityFragment.activityLauncher = resultLauncher

        challengeFragment = FragmentAi()
        challengeFragment.activityLauncher = resultLauncher

        settingsFragment = FragmentSettings()
        settingsFragment.intentLauncher = resultLauncher

        menu.setDuration(200)
        // Starts with the timer tab selected, matching timerFragment being the only fragment the
        // transaction below leaves unhidden.
        menu.setItemSelected(R.id.menuTimer, true, true)

        menu.setOnItemSelectedListener(NavigationItemListener(2, this));
        ViewCompat.setOnApplyWindowInsetsListener(container, MainCallback(this))

        // All four fragments are added to one host in a single transaction and three are hidden.
        // Switching tabs later only toggles visibility, so each fragment stays attached. The timer
        // fragment, tagged "1", is added last and left visible.
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.fragmentHost, settingsFragment, "4")
        beginTransaction.hide(settingsFragment)
        beginTransaction.add(R.id.fragmentHost, challengeFragment, "3")
        beginTransaction.hide(challengeFragment)
        beginTransaction.add(R.id.fragmentHost, mobilityFragment, "2")
        beginTransaction.hide(mobilityFragment)
        beginTransaction.add(R.id.fragmentHost, timerFragment, "1")
        beginTransaction.commit()

        // Must be timerFragment because it is the one fragment the transaction leaves shown.
        activeFragment = timerFragment

        LocalBroadcastManager.getInstance(this).registerReceiver(mixEventReceiver, IntentFilter("mix-event-name"))

        // Create the shared interstitial manager on first use
        if (InterstitialAdManager.instance == null) {
            InterstitialAdManager.instance = InterstitialAdManager()
            // When MyApplication.appContext is null, the manager is still created but isPremium
            // keeps its previous value.
            val appContext = MyApplication.appContext
            if (appContext != null) {
                val adPreferences = appContext.getSharedPreferences(PreferenceNames.getPreferencesName(appContext), Context.MODE_PRIVATE)
                InterstitialAdManager.isPremium = adPreferences.getBoolean(appContext.getString(R.string.remove_ads_50_off_sp), false)
            }
        }
        // Any listener left on a reused instance is cleared before loadInterstitial.
        InterstitialAdManager.instance!!.listener = null
        val adManager = InterstitialAdManager.instance!!
        adManager.loadInterstitial()

        // Only non-premium users get this far. The payment screen opens when any of three cases
        // holds: premium_key set without premium_key_with_trial, billingState 2 without the
        // subscribe flag, or billingState 6 without the repurchase flag.
        if (!MyApplication.isPremium) {
            if ((sharedPreferences.getBoolean(getString(R.string.premium_key), false) && !sharedPreferences.getBoolean(
                    getString(
                        R.string.premium_key_with_trial
                    ), false
                )) || (MyApplication.billingState == 2 && !sharedPreferences.getBoolean(
                    getString(
                        R.string.billing_dialog_subscribe_key
                    ), false
                )) || (MyApplication.billingState == 6 && !sharedPreferences.getBoolean(
                    getString(
                        R.string.billing_dialog_repurchase_key
                    ), false
                ))
            ) {

                // Branches test premium_key first, then billingState 2, and otherwise the
                // repurchase case. Each logs an analytics event and stores a flag. Example:
                // premium_key true with premium_key_with_trial false logs cancel_subscription_key
                // and sets premium_key_with_trial.
                if (sharedPreferences.getBoolean(getString(R.string.premium_key), false)) {
                    val analytics: FirebaseAnalytics = AnalyticsProvider.getInstance()
                    val eventName = getString(R.string.cancel_subscription_key)
                    analytics.logEvent(eventName, Bundle())
                    val edit = sharedPreferences.edit()
                    edit.putBoolean(getString(R.string.premium_key_with_trial), true)
                    edit.apply()
                } else if (MyApplication.billingState == 2) {
                    val analytics: FirebaseAnalytics = AnalyticsProvider.getInstance()
                    val eventName = getString(R.string.subscribe_key)
                    analytics.logEvent(eventName, Bundle())
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean(getString(R.string.billing_dialog_subscribe_key), true)
                    edit2.apply()
                } else {
                    // This branch logs the same cancel_subscription_key event as the first branch
                    // but sets billing_dialog_repurchase_key.
                    val analytics: FirebaseAnalytics = AnalyticsProvider.getInstance()
                    val eventName = getString(R.string.cancel_subscription_key)
                    analytics.logEvent(eventName, Bundle())
                    val edit3 = sharedPreferences.edit()
                    edit3.putBoolean(getString(R.string.billing_dialog_repurchase_key), true)
                    edit3.apply()
                }

                // The payment screen's result comes back through resultLauncher to MainCallback.
                resultLauncher.launch(Intent(this, PaymentActivity::class.java))
            }
        }


        // The thread must be started before its looper is read. This DelayedAction then runs on
        // the background thread after 2000 ms, not on the main thread.
        handlerThread.start()
        val looper = handlerThread.looper
        handler = Handler(looper)
        handler?.postDelayed(
            DelayedAction(this, 0),
            2000
        )

        // The start_from extra routes the launch. "timer" selects the timer tab and logs a
        // recovery event. "mobility" posts a DelayedAction to the main thread after 1500 ms.
        // Anything else, including no extra, posts another DelayedAction after 1000 ms, but only
        // when rate_us_key is true.
        val goto = intent.getStringExtra(getString(R.string.start_from))

        if (goto != null && goto == getString(R.string.start_from_timer)) {
            // Removed so that a later read of this intent finds no start_from value.
            intent.removeExtra(getString(R.string.start_from))
            menu.setItemSelected(R.id.menuTimer, true, true)
            val analytics: FirebaseAnalytics = AnalyticsProvider.getInstance()
            val eventName = getString(R.string.recoveryTimerSession)
            analytics.logEvent(eventName, Bundle())
        } else if (goto != null && goto == getString(R.string.start_from_mobility)) {
            // Removed for the same reason as in the timer branch, before the delayed post is
            // scheduled.
            intent.removeExtra(getString(R.string.start_from))
            mainHandler.postDelayed(
                DelayedAction(
                    this,
                    1
                ), 1500
            )
        } else {
            if (sharedPreferences.getBoolean(getString(R.string.rate_us_key), false)) {
                mainHandler.postDelayed(
                    DelayedAction(
                        this,
                        3
                    ), 1000
                )
            }
        }
    }

    fun showSnackbar() {
        // The ContextThemeWrapper applies MyTheme_BlueY to the snackbar without changing the
        // activity's own theme.
        val snackbar = Snackbar.make(
            ContextThemeWrapper(this, R.style.MyTheme_BlueY),
            findViewById(R.id.coordinatorLayout),
            getText(R.string.ad_failed_string), Snackbar.LENGTH_LONG
        )
        val view = snackbar.view
        val layoutParams =
            view.layoutParams as FrameLayout.LayoutParams
        // Side margins are base_padding and the bottom margin is bottom_nav_h, which lifts the
        // snackbar by that height.
        layoutParams.setMargins(
            resources.getDimension(R.dimen.base_padding).toInt(),
            0,
            resources.getDimension(R.dimen.base_padding)
                .toInt(),
            resources.getDimension(R.dimen.bottom_nav_h)
                .toInt()
        )
        // Reassigning layoutParams makes the view apply the changed margins.
        view.layoutParams = layoutParams
        view.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.snackbar_message_bg,
            theme
        )
        snackbar.show()
    }

    /**
     * Only shows the progress overlay.
     */
    fun prepareForAd() = showProgress()

    fun showProgress() {
        progressFrame.visibility = View.VISIBLE
    }

    fun switchFragment(fragment: Fragment) {
        // Does nothing when the fragment is already active, so reselecting a tab neither vibrates
        // nor commits a transaction.
        if (fragment != activeFragment) {
            // API 31 added VibratorManager, and older versions use the Vibrator service directly.
            // createOneShot(20, -1) gives a 20 ms pulse at the default amplitude.
            if (Build.VERSION.SDK_INT >= 31) {
                val v =
                    (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                v.vibrate(
                    VibrationEffect.createOneShot(
                        20,
                        -1
                    )
                )
            } else {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(
                    VibrationEffect.createOneShot(
                        20,
                        -1
                    )
                )
            }

            // Hide and show keep both fragments attached. activeFragment is updated right after,
            // so the next call hides the fragment that is now visible.
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.hide(activeFragment)
            beginTransaction.show(fragment)
            beginTransaction.commit()
            activeFragment = fragment

            // commit() runs the transaction asynchronously, so this notification can arrive before
            // the fragment is actually shown.
            if (fragment is FragmentVisibilityListener) {
                fragment.onFragmentVisible()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d("shayTest", "MainActivity  onPause")
        // Drops the keep-screen-on flag whenever the activity leaves the foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        Log.d("shayTest", "MainActivity  onResume")
        // Sets the enter and exit animations for the transition into this activity, before
        // super.onResume.
        overridePendingTransition(R.anim.overshoot_in, R.anim.fade_out)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mixEventReceiver)

        Log.d("shayTest", "MainActivity  onDestroy")

        ServiceCleanup.release()

        // Creates a manager if none exists, only so the teardown below has an instance to clear.
        // That instance is dropped a few lines later.
        if (InterstitialAdManager.instance == null) {
            InterstitialAdManager.instance = InterstitialAdManager()
            val appContext = MyApplication.appContext
            if (appContext != null) {
                val adPreferences = appContext.getSharedPreferences(PreferenceNames.getPreferencesName(appContext), Context.MODE_PRIVATE)
                InterstitialAdManager.isPremium = adPreferences.getBoolean(appContext.getString(R.string.remove_ads_50_off_sp), false)
            }
        }
        InterstitialAdManager.instance!!.listener = null
        val adManager = InterstitialAdManager.instance!!
        Log.d("AdsLog", "InterstitialManager destroy")
        // With the ad and the singleton both cleared, the next onCreate builds a fresh manager and
        // loads a new interstitial.
        adManager.interstitialAd = null
        InterstitialAdManager.instance = null

        // The three shared stores are cleared, so nothing kept in them outlives this activity.
        SessionStore.getInstance().clear()

        StateStore.getInstance().clear()

        Registry.getInstance().clear()

        // Pending posts are removed from both handlers. quitSafely then stops the thread after any
        // messages already due have run.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        handlerThread.quitSafely()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Callback for a ReviewInfo request. A failed task or a null result is ignored.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            if (reviewInfo != null) {
                // Shows the in-app review dialog; the library skips it when no review is due.
                manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener { }
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
