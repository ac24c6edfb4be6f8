/*
 * Pulls remote configuration and copies versioned pieces of it into SharedPreferences and two
 * DAOs. updateFromRemoteConfig starts a thread that runs fetchRemoteConfig, which loads default
 * entries from an XML resource, starts the fetch chain and, when that chain completes, hands off
 * to startUpdates. startUpdates launches six independent threads, one per config key. Each apply
 * method parses its key, compares the parsed version with the one saved under its own preference
 * key, and writes only when the remote version is newer. The apply methods share the preferences
 * instance and the remote config object but write under different string-resource keys, so they
 * need no ordering among themselves.
 */
package com.meldetix.timerwodapp.roomDb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.meldetix.timerwodapp.MyApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigUtils$Companion {
    private RemoteConfigUtils$Companion() {
    }

    /**
     * The marker argument is ignored, and construction delegates to the private no-argument
     * constructor.
     */
    public RemoteConfigUtils$Companion(h6.e_2 marker) {
        this();
    }

    /**
     * fetchRemoteConfig calls this after it has already set the builder's field a, so the value
     * written here replaces the earlier one before settings copies it.
     */
    private static final U5.j applySettings(W4.h_2 settingsBuilder) {
        settingsBuilder.a = 21600L;
        return U5.j.a;
    }

    private static final void applyAppUpdate(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<AppUpdate>() {
        }.getType();
        // This default object, with version -1, stays in place when parsing throws, and the -1
        // check below then makes the method return without writing anything.
        AppUpdate appUpdate = new AppUpdate(-1, 0, 0);
        try {
            appUpdate = (AppUpdate) new C6.h_2(5).d(firebaseRemoteConfig.a("app_update"), type);
        } catch (Exception e) {
            // Parse failures are not rethrown. The message, or the text "null" when the exception
            // has none (via String.valueOf), goes into a Bundle under "exception" and is passed to
            // the analytics object together with a string resource.
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        // A missing saved version reads as 0, meaning nothing has been stored yet. Example: saved
        // 0 and remote 4 stores 4; saved 4 and remote 4 returns; saved 4 and remote 7 overwrites
        // the version and both flag values.
        int savedVer = sharedPreferences.getInt(context.getString(2131886130), 0);
        // Only store a newer version than the one already saved
        if (appUpdate.getVer() == -1 || (savedVer != 0 && savedVer >= appUpdate.getVer())) {
            return;
        }
        // All three values go through one editor and are committed together with apply(), which
        // persists asynchronously.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(context.getString(2131886130), appUpdate.getVer());
        edit.putInt(context.getString(2131886136), appUpdate.getImmediate());
        edit.putInt(context.getString(2131886135), appUpdate.getFlexible());
        edit.apply();
    }

    private static final void applyBannerList(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<BannerList>() {
        }.getType();
        // The same -1 sentinel, with an empty array, means a failed parse leaves the saved banner
        // data untouched.
        BannerList bannerList = new BannerList(-1, new String[0]);
        try {
            bannerList = (BannerList) new C6.h_2(5).d(firebaseRemoteConfig.a("banner_list"), type);
        } catch (Exception e) {
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        int savedVer = sharedPreferences.getInt(context.getString(2131886161), 0);
        if (bannerList.getVer() != -1) {
            // A write needs both a newer version and a non-empty list. A remote version 3 with
            // zero entries leaves the stored version at its old value, so a later non-empty
            // version 3 can still be stored.
            if ((savedVer == 0 || savedVer < bannerList.getVer()) && (true ^ (bannerList.getList().length == 0))) {
                // The parser object's h method turns the array into a string, which is saved next
                // to the version.
                String json = new C6.h_2(5).h(bannerList.getList());
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(context.getString(2131886161), bannerList.getVer());
                edit.putString(context.getString(2131886163), json);
                edit.apply();
            }
        }
    }

    private static final void applyBannerUnitId(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<AdUnit>() {
        }.getType();
        // Sentinel default: version -1 and an empty id, either of which blocks the write below.
        AdUnit adUnit = new AdUnit(-1, "");
        try {
            adUnit = (AdUnit) new C6.h_2(5).d(firebaseRemoteConfig.a("banner_unit_id"), type);
        } catch (Exception e) {
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        int savedVer = sharedPreferences.getInt(context.getString(2131886160), 0);
        if (adUnit.getVer() != -1) {
            // An empty ad unit id is rejected even when its version is newer, so the stored id is
            // only ever replaced by a non-empty one.
            if ((savedVer == 0 || savedVer < adUnit.getVer()) && adUnit.getAdUnitId().length() > 0) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(context.getString(2131886160), adUnit.getVer());
                edit.putString(context.getString(2131886162), adUnit.getAdUnitId());
                edit.apply();
            }
        }
    }

    /**
     * Follows the same flow as applyBannerUnitId, but reads the interstitial key and writes to its
     * own pair of preference keys.
     */
    private static final void applyInterstitialUnitId(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<AdUnit>() {
        }.getType();
        AdUnit adUnit = new AdUnit(-1, "");
        try {
            adUnit = (AdUnit) new C6.h_2(5).d(firebaseRemoteConfig.a("interstitial_unit_id"), type);
        } catch (Exception e) {
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        int savedVer = sharedPreferences.getInt(context.getString(2131886342), 0);
        if (adUnit.getVer() != -1) {
            if ((savedVer == 0 || savedVer < adUnit.getVer()) && adUnit.getAdUnitId().length() > 0) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(context.getString(2131886342), adUnit.getVer());
                edit.putString(context.getString(2131886344), adUnit.getAdUnitId());
                edit.apply();
            }
        }
    }

    private static final void applyWodProgramDb(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<WodProgramDbResponse>() {
        }.getType();
        // The default has version -1 and an empty list, so a failed parse neither bumps the
        // version nor touches the DAO.
        WodProgramDbResponse wodProgramDbResponse = new WodProgramDbResponse(-1, new ArrayList());
        try {
            wodProgramDbResponse = (WodProgramDbResponse) new C6.h_2(5).d(firebaseRemoteConfig.a("pulse_db"), type);
        } catch (Exception e) {
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        int savedVer = sharedPreferences.getInt(context.getString(2131886796), 0);
        if (wodProgramDbResponse.getVer() != -1) {
            if (savedVer == 0 || savedVer < wodProgramDbResponse.getVer()) {
                Collection collection = (Collection) wodProgramDbResponse.getPrograms();
                // A null or empty program list returns before the version is saved. The table is
                // therefore never cleared by an empty remote payload, and the same version can be
                // applied on a later run.
                if (collection == null || collection.isEmpty()) {
                    return;
                }
                // The new version is saved before the rows are replaced. The DAO calls run on the
                // worker thread that startUpdates created for this method.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(context.getString(2131886796), wodProgramDbResponse.getVer());
                edit.apply();
                // Replace the stored programs with the remote ones
                WodProgramDao wodProgramDao = (WodProgramDao) MyApplication.r.wodProgramDao();
                wodProgramDao.deleteAll();
                for (WodProgram wodProgram : wodProgramDbResponse.getPrograms()) {
                    wodProgramDao.insert(wodProgram);
                }
            }
        }
    }

    /**
     * Mirrors applyWodProgramDb for timers: the same version gate and non-empty check, then the
     * version is saved and every existing timer row is deleted before the remote timers are
     * inserted one by one.
     */
    private static final void applyLibraryDb(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences sharedPreferences) {
        Type type = new TypeToken<LibraryDbResponse>() {
        }.getType();
        LibraryDbResponse libraryDbResponse = new LibraryDbResponse(-1, new ArrayList());
        try {
            libraryDbResponse = (LibraryDbResponse) new C6.h_2(5).d(firebaseRemoteConfig.a("library_db"), type);
        } catch (Exception e) {
            FirebaseAnalytics firebaseAnalytics = i4.a_2.a();
            String string = context.getString(2131886777);
            Bundle bundle = new Bundle();
            bundle.putString("exception", String.valueOf(e.getMessage()));
            firebaseAnalytics.a(bundle, string);
        }
        int savedVer = sharedPreferences.getInt(context.getString(2131886362), 0);
        if (libraryDbResponse.getVer() != -1) {
            // Example: saved 2 and remote 3 with five timers saves 3, then replaces the rows with
            // those five. Remote 3 with no timers leaves everything as it was.
            if ((savedVer == 0 || savedVer < libraryDbResponse.getVer()) && !libraryDbResponse.getTimers().isEmpty()) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(context.getString(2131886362), libraryDbResponse.getVer());
                edit.apply();
                // Replace the stored timers with the remote ones
                TimerDao timerDao = (TimerDao) MyApplication.q.timerDao();
                timerDao.deleteAll();
                for (TimerEntity timerEntity : libraryDbResponse.getTimers()) {
                    timerDao.insert(timerEntity);
                }
            }
        }
    }

    /**
     * Runs on the thread started by updateFromRemoteConfig. It only queues asynchronous work and
     * returns; the apply methods run later from the completion listener.
     */
    private static final void fetchRemoteConfig(Context context) {
        n4.i_2 executor;
        SharedPreferences preferences = T0.v_2.a(context);
        W4.c_2 remoteConfig = ((W4.m_2) c4.e_2.c().b(W4.m_2.class)).a();
        executor = n4.i_2.INSTANCE;
        W4.h_2 settingsBuilder = new W4.h_2();
        settingsBuilder.a = X4.i_2.i;
        // applySettings replaces the value just placed in field a, before that field is copied
        // into settings.
        applySettings(settingsBuilder);
        W4.i_2 settings = new W4.i_2();
        settings.a = settingsBuilder.a;
        Context configContext = remoteConfig.a;
        HashMap defaults = new HashMap();
        // Read the key/value entries of the defaults XML resource
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(2132082694);
                // In XmlPullParser's constants, 1 is END_DOCUMENT, 2 is START_TAG, 3 is END_TAG
                // and 4 is TEXT, so the loop walks the whole document event by event.
                int eventType = xml.getEventType();
                String key = null;
                String tagName = null;
                String value = null;
                while (eventType != 1) {
                    // The name of the most recent opening tag decides whether the text that
                    // follows is read as a key or a value.
                    if (eventType == 2) {
                        tagName = xml.getName();
                    } else if (eventType != 3) {
                        if (eventType == 4 && tagName != null) {
                            switch (tagName) {
                                case "key":
                                    key = xml.getText();
                                    break;
                                case "value":
                                    value = xml.getText();
                                    break;
                                default:
                                    Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                    break;
                            }
                        }
                    } else {
                        // Each closing entry tag commits one pair and clears key and value, so
                        // they cannot leak into the next entry. Example: an entry holding key k
                        // and value v adds k mapped to v, while an entry with only a key logs a
                        // warning and adds nothing.
                        if (xml.getName().equals("entry")) {
                            if (key == null || value == null) {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            } else {
                                defaults.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        // Every closing tag clears tagName, so text between tags is not read as a
                        // key or value.
                        tagName = null;
                    }
                    eventType = xml.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error is logged, and whatever entries were already collected are kept, so
            // the steps below still run with a partial map.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        try {
            X4.e_2 defaultsBuilder = X4.f_2.c();
            // The collected map is wrapped in a JSONObject. If that throws, the error is logged
            // and a completed task with a null result is created instead.
            defaultsBuilder.b = new JSONObject(defaults);
            remoteConfig.f.d(defaultsBuilder.a()).onSuccessTask(executor, new B.y_2(13));
        } catch (JSONException e2) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e2);
            Tasks.forResult(null);
        }
        // Tasks.call runs the W4.a_2 callable, built from the remote config and the settings
        // object assembled above, on the remote config's executor c.
        Tasks.call(remoteConfig.c, new W4.a_2(remoteConfig, 0, settings));
        X4.i_2 fetchHandler = remoteConfig.g;
        // Falls back to X4.i_2.i when nothing is stored under that preference key.
        long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", X4.i_2.i);
        // Because the header map is copied, the fetch-type header is added to this request's map
        // only, not to fetchHandler.h.
        HashMap headers = new HashMap(fetchHandler.h);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        // addOnCompleteListener fires whether the chain succeeds or fails, and the task is never
        // inspected. startUpdates therefore runs in both cases, reading whatever values the remote
        // config object then holds.
        fetchHandler.e.b().continueWithTask(fetchHandler.c, new A2.l_2(fetchHandler, minimumFetchInterval, headers)).onSuccessTask(executor, new B.y_2(14)).onSuccessTask(remoteConfig.c, new W4.b_2(remoteConfig)).addOnCompleteListener(task -> startUpdates(remoteConfig, context, preferences, task));
    }

    /**
     * Each key gets its own thread, so a slow DAO replacement does not hold up the preference-only
     * updates, and the six run in no fixed order.
     */
    private static final void startUpdates(W4.c_2 firebaseRemoteConfig, Context context, SharedPreferences prefs, Task task) {
        new Thread(() -> applyWodProgramDb(firebaseRemoteConfig, context, prefs)).start();
        new Thread(() -> applyLibraryDb(firebaseRemoteConfig, context, prefs)).start();
        new Thread(() -> applyInterstitialUnitId(firebaseRemoteConfig, context, prefs)).start();
        new Thread(() -> applyBannerUnitId(firebaseRemoteConfig, context, prefs)).start();
        new Thread(() -> applyBannerList(firebaseRemoteConfig, context, prefs)).start();
        new Thread(() -> applyAppUpdate(firebaseRemoteConfig, context, prefs)).start();
    }

    /**
     * Returns at once; all fetching, parsing and storage work happens on background threads
     * started from here.
     */
    public final void updateFromRemoteConfig(Context context) {
        new Thread(() -> fetchRemoteConfig(context)).start();
    }
}
