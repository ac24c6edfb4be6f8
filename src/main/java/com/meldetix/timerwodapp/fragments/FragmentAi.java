/*
 * Acts as a hub of four cards. The scCard opens SquatChallengeActivity at once, while the other
 * three store a squatChallengeMode (3, 3 or 2), show the host's progress overlay and ask the
 * InterstitialAdManager to bind the activity and load an ad. startTimer, from TimerItemCallback,
 * opens CameraActivity with the stored mode through activityLauncher. onResume sets the test card
 * image from a stored int, rebuilds a HighlightAdapter over items and starts an ItemsLoader
 * thread. The host must implement OnFragmentEventListener, and the casts also require it to be
 * MainActivity.
 */
package com.meldetix.timerwodapp.fragments;

import prefs.PreferenceNames;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetix.timerwodapp.activitys.CameraActivity;
import com.meldetix.timerwodapp.activitys.MainActivity;
import com.meldetix.timerwodapp.activitys.SquatChallengeActivity;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import common.TimerItemCallback;
import app.InterstitialAdManager;
import common.OnFragmentEventListener;
import mobilityvideo.HighlightAdapter;

import ui.ItemsLoader;

import ads.InterstitialLoader;

public final class FragmentAi extends Fragment implements View.OnClickListener, TimerItemCallback {
    public SharedPreferences preferences;
    public RecyclerView recyclerView;
    /**
     * The same list instance goes to every HighlightAdapter built in onResume, so it outlives each
     * adapter.
     */
    public ArrayList items = new ArrayList();
    public HighlightAdapter adapter;
    public View firstTestCard;
    public ImageView testCardImage;
    public View counterCard;
    /**
     * Stays 0 until a card click sets it to 2 or 3. startTimer reads it and passes it on.
     */
    public int squatChallengeMode;
    public View scCard;
    public View testCard;
    public OnFragmentEventListener eventListener;
    /**
     * Nothing in this class assigns it, and each launch is skipped while it is null.
     */
    public ActivityResultLauncher activityLauncher;

    @Override
    public final void startTimer() {
        // The extra carries whatever mode was stored last. For example, after a counterCard click
        // the activity receives 2.
        Intent intent = new Intent(this.requireContext(), CameraActivity.class);
        intent.putExtra("squatChallengeMode", squatChallengeMode);
        ActivityResultLauncher launcher = this.activityLauncher;
        if (launcher != null) {
            launcher.launch(intent);
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time so that later listener casts can rely on the host.
        if (context instanceof OnFragmentEventListener) {
            eventListener = (OnFragmentEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentEventListener");
        }
    }

    @Override
    public final void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        // Each branch reloads clickedId from viewId, and a null view matches none of them.
        Integer clickedId = viewId;
        if (clickedId != null && clickedId == 2131297233) {
            Intent intent = new Intent(this.requireContext(), SquatChallengeActivity.class);
            ActivityResultLauncher launcher = this.activityLauncher;
            if (launcher != null) {
                launcher.launch(intent);
            }

        } else {
            clickedId = viewId;
            if (clickedId != null && clickedId == 2131297405) {
                // The testCard and firstTestCard branches both select mode 3, and only counterCard
                // selects 2.
                squatChallengeMode = 3;
                // showProgress is reached through a MainActivity cast. A host that implements the
                // listener but is another class throws ClassCastException here.
                OnFragmentEventListener listener = this.eventListener;
                if (listener != null) {
                    ((MainActivity) listener).showProgress();
                }

                // The manager is given the activity before loadAd is called, and the fragment's
                // context is passed to the load.
                InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
                FragmentActivity activity = this.requireActivity();
                manager.bindActivity(activity);
                manager = InterstitialLoader.getInterstitialAdManager(this);
                Context context = this.requireContext();
                manager.loadAd(context, false);
            } else {
                clickedId = viewId;
                if (clickedId != null && clickedId == 2131296610) {
                    squatChallengeMode = 3;
                    OnFragmentEventListener listener = this.eventListener;
                    if (listener != null) {
                        ((MainActivity) listener).showProgress();
                    }

                    InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
                    FragmentActivity activity = this.requireActivity();
                    manager.bindActivity(activity);
                    manager = InterstitialLoader.getInterstitialAdManager(this);
                    Context context = this.requireContext();
                    manager.loadAd(context, false);
                } else {
                    clickedId = viewId;
                    // Any other id, including scCard's handled above, changes no mode and loads no
                    // ad.
                    if (clickedId != null && clickedId == 2131296493) {
                        squatChallengeMode = 2;
                        OnFragmentEventListener listener = this.eventListener;
                        if (listener != null) {
                            ((MainActivity) listener).showProgress();
                        }

                        InterstitialAdManager manager = InterstitialLoader.getInterstitialAdManager(this);
                        FragmentActivity activity = this.requireActivity();
                        manager.bindActivity(activity);
                        manager = InterstitialLoader.getInterstitialAdManager(this);
                        Context context = this.requireContext();
                        manager.loadAd(context, false);
                    }

                }

            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492940, container, false);
        // Must be assigned here, because onResume reads it unguarded.
        preferences = PreferenceNames.getPreferences(this.requireContext());
        recyclerView = (RecyclerView) view.findViewById(2131297193);
        scCard = view.findViewById(2131297233);
        ((View) scCard).setOnClickListener((View.OnClickListener) this);
        testCard = view.findViewById(2131297405);
        ((View) testCard).setOnClickListener((View.OnClickListener) this);
        firstTestCard = view.findViewById(2131296610);
        ((View) firstTestCard).setOnClickListener((View.OnClickListener) this);
        testCardImage = (ImageView) view.findViewById(2131297409);
        counterCard = view.findViewById(2131296493);
        ((View) counterCard).setOnClickListener((View.OnClickListener) this);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Once it is cleared, clicks and onStop after detach skip the progress calls.
        eventListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Falls back to 1 when the key is missing. 1 and 2 pick their own images, and any other
        // value picks the third.
        int testMode = preferences.getInt(this.getString(2131886729), 1);
        // Card image depends on the stored test mode (1, 2 or any other value)
        testCardImage.setImageResource(testMode != 1 ? testMode != 2 ? 2131165508 : 2131165507 : 2131165506);
        // A new adapter is built on every resume, around the same items list.
        HighlightAdapter itemAdapter = new HighlightAdapter(0);
        itemAdapter.items = items;
        adapter = itemAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        // The adapter is set before the ItemsLoader thread starts, and a new thread starts on
        // every resume.
        recyclerView.setAdapter(adapter);
        (new Thread(new ItemsLoader(this, 0))).start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        OnFragmentEventListener listener = eventListener;
        if (listener != null) {
            View progressFrame = ((MainActivity) listener).progressFrame;
            // 8 is View.GONE, so leaving the screen hides the overlay that a card click showed.
            progressFrame.setVisibility(8);
        }
    }
}
