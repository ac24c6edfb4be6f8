/*
 * Lists three mobility routine rows whose playback needs the "mobility_assets" split module. Every
 * click first checks whether that module is installed. If it is not, the click shows a
 * non-cancelable download dialog backed by a second ModuleInstaller and goes no further. Once the
 * module is present, a row click stores a routine name in mobilityRoutine, shows the host's
 * progress overlay and loads an interstitial ad. startTimer later opens MobilityVideoActivity with
 * that name through activityLauncher. The host must implement OnFragmentEventListener and, for the
 * casts, be MainActivity.
 */
package com.meldetix.timerwodapp.fragments;

import prefs.PreferenceNames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import com.meldetix.timerwodapp.activitys.MainActivity;
import com.meldetix.timerwodapp.activitys.MobilityVideoActivity;

import androidx.activity.result.ActivityResultLauncher;

import common.TimerItemCallback;
import app.InterstitialAdManager;
import common.OnFragmentEventListener;
import app.ModuleCallback;
import app.ModuleInstaller;
import app.ProgressClickListener;
import app.DismissClickListener;

import ads.InterstitialLoader;

public final class FragmentMobility extends Fragment implements View.OnClickListener, TimerItemCallback {
    public View row8Min;
    public View row15Min;
    public View row22Min;
    public TextView topBarTitle;
    /**
     * Empty until a row click sets it, and startTimer sends whatever is stored, even the empty
     * string.
     */
    public String mobilityRoutine = "";
    public OnFragmentEventListener eventListener;
    /**
     * Nothing in this class assigns it, and the launch is skipped while it is null.
     */
    public ActivityResultLauncher activityLauncher;

    @Override
    public final void startTimer() {
        Intent intent = new Intent(this.requireContext(), MobilityVideoActivity.class);
        intent.putExtra("mobilityRoutine", mobilityRoutine);
        ActivityResultLauncher launcher = activityLauncher;
        if (launcher != null) {
            launcher.launch(intent);
        }

    }

    /**
     * Rejects a host without the listener interface at attach time.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentEventListener) {
            eventListener = (OnFragmentEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentEventListener");
        }
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        FragmentActivity activity = this.requireActivity();
        // This first installer is built only to query installed modules, with no listeners.
        ModuleCallback moduleCallback = new ModuleCallback(0);
        Integer viewId = null;

        // Routines need the "mobility_assets" module; offer its download when it is missing
        if (!new ModuleInstaller(activity, moduleCallback, null, null).manager.getInstalledModules().contains("mobility_assets")) {
            FragmentActivity dialogActivity = this.requireActivity();
            ModuleCallback installedCallback = new ModuleCallback(1);
            // Logs each state update the download reports, with its status code.
            SplitInstallStateUpdatedListener downloadListener = state -> Log.d("FragmentMobility", "mobility_assets status " + state.status());
            ModuleCallback dismissCallback = new ModuleCallback(2);
            ModuleInstaller downloader = new ModuleInstaller(dialogActivity, installedCallback, downloadListener, dismissCallback);
            // Checks again with the new installer. If the module is present by now, the installed
            // callback runs directly and no dialog appears.
            if (downloader.manager.getInstalledModules().contains("mobility_assets")) {
                installedCallback.onInstalled();
            } else {
                // Inflated with a null root, so the layout's root params are ignored and the
                // window is sized explicitly below.
                View dialogView = LayoutInflater.from((Context) dialogActivity).inflate(2131492936, (ViewGroup) null);
                // Built non-cancelable, so back presses and outside touches do not close it, and
                // only its buttons act.
                AlertDialog dialog = (new AlertDialog.Builder((Context) dialogActivity)).setView(dialogView).setCancelable(false).create();
                dialog.show();
                // getDimension returns pixels for the current display.
                float width = dialogActivity.getResources().getDimension(2131100527);
                int widthPixels = dialogActivity.getResources().getDisplayMetrics().widthPixels;
                // A screen wider than the dimension gets seven eighths of the dimension, and a
                // narrower one gets the screen minus a seventh. For example, with a 400 px
                // dimension a 1080 px screen gives 400 - 50 = 350, while a 360 px screen gives 360
                // - 51 = 309 with integer division.
                int dialogWidth = widthPixels > width ? (int) (width - width / (float) 8) : widthPixels - widthPixels / 7;
                Window window = dialog.getWindow();
                if (window != null) {
                    // -2 is WRAP_CONTENT, so the width is fixed and the height follows the
                    // content.
                    window.setLayout(dialogWidth, -2);
                }

                // The window is fetched again and null-checked before each change, because
                // getWindow may return null.
                window = dialog.getWindow();
                if (window != null) {
                    // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                    // background shows.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }

                window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.windowAnimations = 2131951918;
                    }
                }

                window = dialog.getWindow();
                if (window != null) {
                    // 17 is Gravity.CENTER.
                    window.setGravity(17);
                }

                ProgressBar progressBar = (ProgressBar) dialogView.findViewById(2131297176);
                TextView progressText = (TextView) dialogView.findViewById(2131297177);
                TextView cancelButton = (TextView) dialogView.findViewById(2131296431);
                TextView downloadButton = (TextView) dialogView.findViewById(2131296552);
                // The download listener gets the installer, the progress views and the dialog, so
                // it can drive progress and close the dialog.
                downloadButton.setOnClickListener((View.OnClickListener) (new ProgressClickListener(downloader, downloadButton, progressBar, progressText, dialog)));
                cancelButton.setOnClickListener((View.OnClickListener) (new DismissClickListener(downloader, 0, dialog)));
            }

            // Returning here means the row id is never read. The user has to tap a row again once
            // the module is installed.
            return;
        }

        if (view != null) {
            viewId = view.getId();
        }
        // Each row fixes the routine name, for example "mobilityRoutine8" for this row, and then
        // follows the same progress-and-ad steps.
        if (viewId != null && viewId == 2131297222) {
            mobilityRoutine = "mobilityRoutine8";
            OnFragmentEventListener listener = eventListener;
            // showProgress is reached through a MainActivity cast, so another host class throws
            // ClassCastException here.
            if (listener != null) {
                ((MainActivity) listener).showProgress();
            }

            // The manager is bound to the activity before loadAd runs with the fragment's context.
            InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
            FragmentActivity adActivity = this.requireActivity();
            manager.bindActivity(adActivity);
            manager = InterstitialLoader.getInterstitialAdManager(this);
            Context context = this.requireContext();
            manager.loadAd(context, false);
        } else if (viewId != null && viewId == 2131297219) {
            mobilityRoutine = "mobilityRoutine15";
            OnFragmentEventListener listener = eventListener;
            if (listener != null) {
                ((MainActivity) listener).showProgress();
            }

            InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
            FragmentActivity adActivity = this.requireActivity();
            manager.bindActivity(adActivity);
            manager = InterstitialLoader.getInterstitialAdManager(this);
            Context context = this.requireContext();
            manager.loadAd(context, false);
        } else if (viewId != null && viewId == 2131297221) {
            mobilityRoutine = "mobilityRoutine22";
            OnFragmentEventListener listener = eventListener;
            if (listener != null) {
                ((MainActivity) listener).showProgress();
            }

            InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
            FragmentActivity adActivity = this.requireActivity();
            manager.bindActivity(adActivity);
            manager = InterstitialLoader.getInterstitialAdManager(this);
            Context context = this.requireContext();
            manager.loadAd(context, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492943, container, false);
        PreferenceNames.getPreferences(this.requireContext());
        this.topBarTitle = view.findViewById(2131297447);
        this.row8Min = view.findViewById(2131297222);
        this.row8Min.setOnClickListener((View.OnClickListener) this);
        this.row15Min = view.findViewById(2131297219);
        this.row15Min.setOnClickListener((View.OnClickListener) this);
        this.row22Min = view.findViewById(2131297221);
        this.row22Min.setOnClickListener((View.OnClickListener) this);
        // The title joins two string resources with a single space.
        this.topBarTitle.setText((CharSequence) (this.getString(2131886467) + " " + this.getString(2131886632)));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Once it is cleared, later onStop calls skip the progress-frame lookup.
        eventListener = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        OnFragmentEventListener listener = eventListener;
        if (listener != null) {
            // 8 is View.GONE, which hides the overlay shown by a row click when the screen stops.
            View progressFrame = ((MainActivity) listener).progressFrame;
            progressFrame.setVisibility(8);
        }
    }
}
