/*
 * Pulls Firebase Remote Config values and copies the newer ones into local storage: a bundled
 * library of timers goes into the Room database, and ad unit ids go into shared preferences.
 * updateFromRemoteConfig starts a background thread that configures and fetches Remote Config.
 * Once the fetch completes, four workers each parse one JSON key with Gson and apply it on a
 * separate thread. Each key carries its own version number, which is stored in preferences next to
 * the value. A key is applied only when its remote version is set and is either newer than the
 * stored one or nothing has been stored yet. Parse failures are logged as Analytics events and
 * leave that key untouched.
 */
package com.meldetix.timerwodapp.roomDb

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RemoteConfigUpdater {
    /**
     * Holds only static helpers, so callers use RemoteConfigUpdater.updateFromRemoteConfig without
     * creating an instance.
     */
    companion object {
        /**
         * Runs on the thread started by updateFromRemoteConfig. The listener and the worker
         * threads keep the context and use it after this method has returned.
         */
        private fun fetchAndApply(mainActivityContext: Context) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(mainActivityContext)
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val settings = remoteConfigSettings {
                // Within an hour of the last successful fetch, fetchAndActivate reuses cached
                // values instead of contacting the server.
                minimumFetchIntervalInSeconds = 3600
            }
            // Defaults from the bundled XML answer getString for keys that were never fetched, for
            // example when the device is offline.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.setConfigSettingsAsync(settings)

            // The listener runs on success and on failure alike, so the workers read whatever
            // values are active, whether fetched or default.
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                // each remote config entry is applied on its own thread
                Thread { applyLibraryDb(remoteConfig, mainActivityContext, preferences) }.start()
                Thread { applyInterstitialUnitId(remoteConfig, mainActivityContext, preferences) }.start()
                Thread { applyBannerUnitId(remoteConfig, mainActivityContext, preferences) }.start()
                Thread { applyBannerList(remoteConfig, mainActivityContext, preferences) }.start()
            }
        }

        private fun applyLibraryDb(
            remoteConfig: FirebaseRemoteConfig,
            context: Context,
            preferences: SharedPreferences
        ) {
            // TypeToken captures the generic type so Gson can build a VersionedTimerList together
            // with its timer list.
            val libraryDbType = object : TypeToken<VersionedTimerList>() {}.type
            //wod library handling
            var libraryDb = VersionedTimerList(-1, mutableListOf())

            // A version of -1 marks the fallback: if parsing throws, the empty default stays and
            // the version check below rejects it.
            try {
                val libraryDbJson = remoteConfig.getString("library_db")
                libraryDb = Gson().fromJson(libraryDbJson, libraryDbType)
            } catch (e: Exception) {
                // The exception message goes to Analytics under the event named by the string
                // resource. Nothing is rethrown, so the thread ends normally.
                Firebase.analytics.logEvent(context.getString(R.string.update_remote_config_exception)) {
                    param("exception", e.message.toString())
                }
            }

            val libraryDbVerDefault = 0
            val libraryDbVer =
                preferences.getInt(context.getString(R.string.libraryDbVer), libraryDbVerDefault)
            // The library is applied when the remote version is set, the list is non-empty, and
            // either no version is stored (0) or the stored one is older. For example, stored 3
            // with remote 5 applies, stored 5 with remote 5 is skipped, and stored 0 with remote 1
            // applies.
            val condition =
                if (libraryDb.ver == -1) false else if (libraryDbVer != 0 && libraryDbVer >= libraryDb.ver) false else libraryDb.timers.isNotEmpty()
            if (condition) {
                //clear database
                val wodLibraryDb = MyApplication.libraryDb
                val libraryDao = wodLibraryDb.timerDao()
                // The library table is fully replaced: every existing row goes before the remote
                // timers are inserted.
                // One transaction, so readers never see the table part-written.
                wodLibraryDb.runInTransaction {
                    libraryDao.deleteAll()

                    //insert new elements into database
                    libraryDb.timers.forEach {
                        libraryDao.insert(it)
                    }
                }
                // The version is recorded once the table is rewritten.
                val editor = preferences.edit()
                // If the transaction throws, this line is never reached, so the old version stays
                // and the rewrite is tried again on a later fetch.
                editor.putInt(context.getString(R.string.libraryDbVer), libraryDb.ver)
                editor.apply()
            }
        }

        private fun applyInterstitialUnitId(
            remoteConfig: FirebaseRemoteConfig,
            context: Context,
            preferences: SharedPreferences
        ) {
            val adUnitIdType = object : TypeToken<VersionedAdUnit>() {}.type
            // This uses the same versioning as the library: -1 means parsing failed, and an empty
            // id is never stored even when it comes with a newer version.
            var adUnit = VersionedAdUnit(-1, "")
            try {
                adUnit =
                    Gson().fromJson(remoteConfig.getString("interstitial_unit_id"), adUnitIdType)
            } catch (e: Exception) {
                Firebase.analytics.logEvent(context.getString(R.string.update_remote_config_exception)) {
                    param("exception", e.message.toString())
                }
            }


            val localVer = 0
            val ver =
                preferences.getInt(context.getString(R.string.interstitialUnitIdVer), localVer)
            // The empty branches are the skip cases: either there is no remote version, or the
            // stored version is set and not older.
            if (adUnit.ver == -1) {
            } else if (ver != 0 && ver >= adUnit.ver) {
            } else {
                if (adUnit.adUnitId.isNotEmpty()) {
                    val editor = preferences.edit()
                    // Version and id go through one editor, so they are written together.
                    editor.putInt(context.getString(R.string.interstitialUnitIdVer), adUnit.ver)
                    editor.putString(
                        context.getString(R.string.interstitial_unit_id_sp),
                        adUnit.adUnitId
                    )
                    editor.apply()
                }
            }
        }

        /**
         * Mirrors applyInterstitialUnitId for the banner_unit_id key, with its own version and
         * value preferences.
         */
        private fun applyBannerUnitId(
            remoteConfig: FirebaseRemoteConfig,
            context: Context, preferences: SharedPreferences
        ) {
            val adUnitIdType = object : TypeToken<VersionedAdUnit>() {}.type
            var adUnit = VersionedAdUnit(-1, "")
            try {
                adUnit =
                    Gson().fromJson(remoteConfig.getString("banner_unit_id"), adUnitIdType)
            } catch (e: Exception) {
                Firebase.analytics.logEvent(context.getString(R.string.update_remote_config_exception)) {
                    param("exception", e.message.toString())
                }
            }


            val localVer = 0
            val ver = preferences.getInt(context.getString(R.string.bannerUnitIdVer), localVer)
            if (adUnit.ver == -1) {
            } else if (ver != 0 && ver >= adUnit.ver) {
            } else {
                if (adUnit.adUnitId.isNotEmpty()) {
                    val editor = preferences.edit()
                    editor.putInt(context.getString(R.string.bannerUnitIdVer), adUnit.ver)
                    editor.putString(
                        context.getString(R.string.banner_unit_id_sp),
                        adUnit.adUnitId
                    )
                    editor.apply()
                }
            }
        }

        /**
         * Reads a versioned array of banner ad unit ids. If it is newer and non-empty, only the
         * array is re-encoded as a JSON string and stored, without its version, which is kept in
         * its own preference.
         */
        private fun applyBannerList(
            remoteConfig: FirebaseRemoteConfig,
            context: Context,
            preferences: SharedPreferences
        ) {
            val adUnitIdType = object : TypeToken<VersionedStringList>() {}.type
            var adUnitIdList = VersionedStringList(-1, arrayOf())
            try {
                adUnitIdList =
                    Gson().fromJson(
                        remoteConfig.getString("banner_list"),
                        adUnitIdType
                    )
            } catch (e: Exception) {
                Firebase.analytics.logEvent(context.getString(R.string.update_remote_config_exception)) {
                    param("exception", e.message.toString())
                }
            }


            val localVer = 0
            val ver = preferences.getInt(context.getString(R.string.bannerUnitListVer), localVer)
            if (adUnitIdList.ver == -1) {
            } else if (ver != 0 && ver >= adUnitIdList.ver) {
            } else {
                if (!adUnitIdList.list.isEmpty()) {
                    val json = Gson().toJson(adUnitIdList.list)
                    val editor = preferences.edit()
                    editor.putInt(context.getString(R.string.bannerUnitListVer), adUnitIdList.ver)
                    editor.putString(context.getString(R.string.banner_unit_list_sp), json)
                    editor.apply()
                }
            }
        }

        /**
         * Entry point. It returns at once: Remote Config setup and the fetch run on a new thread,
         * and the results are applied later on four more threads, so the caller gets no completion
         * signal.
         */
        fun updateFromRemoteConfig(context: Context) {
            val runnable = Runnable { fetchAndApply(context) }
            Thread(runnable).start()
        }

    }

}
