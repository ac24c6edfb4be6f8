package com.meldetix.timerwodapp

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.work.Configuration
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import app.ads.AdsInitListener
import com.google.android.gms.ads.MobileAds
import com.meldetix.timerwodapp.roomDb.AppDatabase

/**
 * The application: holds the application context and the two Room databases, the user's log
 * ([db]) and the workout library ([libraryDb]).
 */
class MyApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        db = Room.databaseBuilder(this, AppDatabase::class.java, "timer_database").build()
        libraryDb = Room.databaseBuilder(this, AppDatabase::class.java, "library_database").build()
        MobileAds.initialize(this, AdsInitListener())
    }

    /** WorkManager starts on first use (the reminders, LtvWorker) with the default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    object DatabaseHolder {
        @JvmStatic
        fun getDb(): AppDatabase = db
    }

    companion object {
        lateinit var appContext: Context
        lateinit var db: AppDatabase
        lateinit var libraryDb: AppDatabase

        /** The premium state: the one flag the purchase code stores (remove_ads_50_off_sp). */
        @JvmStatic
        val isPremium: Boolean
            get() = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean(appContext.getString(R.string.remove_ads_50_off_sp), false)

        /**
         * Why the paywall opens by itself and which one PaymentActivity shows: 6 the 50% offer, 2 the
         * 65% offer, else the plans. Nothing has set one yet.
         */
        @JvmField
        var billingState = 0

        /** The premium state under the names the tabs read: isPaid = premium, isAd = shows ads. */
        @JvmStatic
        val isPaid: Boolean
            get() = isPremium

        @JvmStatic
        val isAd: Boolean
            get() = !isPremium

        /** The application context, as the timer tab names it. */
        @JvmStatic
        val instance: Context?
            get() = appContext

        /** The consent state the privacy-options form reports to. */
        @JvmStatic
        val consentManager: ConsentInformation
            get() = UserMessagingPlatform.getConsentInformation(appContext)

        /** Whether the device has a connected network now. */
        @JvmStatic
        val isOnline: Boolean
            get() = (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true

        /** The onboarding question's answer: true when its first row is chosen. */
        @JvmField
        var rowOneSelected = false

        /** The onboarding starts at its question page (nothing sets it). */
        @JvmField
        var skipIntro = false

        /** The native ad units of the onboarding's question page and of its pager. */
        @JvmField
        var questionNativeAd = "ca-app-pub-3940256099942544/2247696110"

        @JvmField
        var pagerNativeAd = "ca-app-pub-3940256099942544/2247696110"
    }
}
