/*
 * Runs a first-launch walkthrough in which single fragments take turns in one container, followed
 * by a swipeable pager, and then hands off to MainActivity. onCreate binds the views and picks the
 * starting fragment: the first page, or the question page when MyApplication.skipIntro is set.
 * Each tap on the bottom button calls goToNext, which chooses the next screen from whichever
 * fragment the container holds and reloads the native ad for it. The activity-result launcher is
 * shared with the ad loading and the pager adapter, and onDestroy tears it and the ads manager
 * down. goToNext finishes only when currentStep is 4, and this class sets that field only to its
 * starting -1.
 */
package com.meldetix.timerwodapp.activitys;

import androidx.lifecycle.ViewModelLazy;

import androidx.preference.PreferenceManager;

import ads.AdsManagerProvider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.view.WindowInsetsCompat;
import com.meldetix.timerwodapp.MyApplication;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.fragments.FirstOBFragment;
import com.meldetix.timerwodapp.fragments.LanguageFragment;
import com.meldetix.timerwodapp.fragments.QuestionFragment;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import onboarding.LanguagePageShownTask;

import androidx.activity.result.ActivityResultLauncher;

import h6.h_2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Reflection;
import onboarding.OnboardingViewModel;
import onboarding.StateObserver;

import pager.PageChangeListener;

import support.NativeAdsManager;
import support.OnboardingPagerAdapter;

public final class OnboardingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView imageView;
    public FirstOBFragment firstOBFragment;
    public LanguageFragment languageFragment;
    public DotsIndicator dotsIndicator;
    /**
     * Registered in the constructor because AndroidX requires result callers to be registered
     * before the activity is started. Results are ignored. The launcher is passed to the ads
     * manager and pager adapter, then nulled in onDestroy.
     */
    public ActivityResultLauncher<Intent> launcher;
    public View bottomImage;
    public QuestionFragment questionFragment;
    public FrameLayout flAdsNative;
    public View space;
    public SharedPreferences sharedPreferences;
    /**
     * Resolved lazily from this activity's ViewModelStore on the first getValue(), which happens
     * in onCreate. Its events value is how goToNext signals observers.
     */
    public final ViewModelLazy<OnboardingViewModel> viewModel;
    public ViewPager2 viewPager;
    public FrameLayout fragmentContainer;
    public TextView smallButton;
    public int currentStep;
    /**
     * Registered on the pager in onCreate and given this activity, so page changes can reach it.
     */
    public final PageChangeListener pageChangeCallback;

    public OnboardingActivity() {
        this.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(OnboardingViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory);
        this.currentStep = -1;
        this.pageChangeCallback = new PageChangeListener(1, this);
    }


    /**
     * Advances First → Language → Question → pager by checking which fragment the container holds,
     * and ends onboarding at step 4. With skipIntro set, onCreate opens on QuestionFragment, so
     * the first tap jumps straight to the pager branch.
     */
    public final void goToNext() {
        if (this.currentStep == 4) {
            SharedPreferences sharedPreferences = this.sharedPreferences;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply() writes the flag asynchronously, before MainActivity is started.
                editor.putBoolean(getString(R.string.isFirstStart), false);
                editor.apply();

                startActivity(new Intent(this, MainActivity.class));
                // finish() takes onboarding off the task's back stack, so Back from MainActivity
                // does not return here.
                finish();
                return;
            }
            // Reached only if sharedPreferences was never assigned, which means goToNext ran
            // before onCreate; throw null ends the method.
            h_2.j("sharedPreferences");
            throw null;
        }
        TextView textView = this.smallButton;
        if (textView != null) {
            // 0 is View.VISIBLE. The button starts INVISIBLE in onCreate (or already visible under
            // skipIntro) and stays visible after any advance until the pager branch hides it.
            textView.setVisibility(0);
            // This event is posted on every advance except the last and before the fragment
            // switch, so observers of events, such as the StateObserver added in onCreate, get it
            // whichever screen comes next.
            this.viewModel.getValue().events.setValue("setNewLanguage");
            // The branch depends on the fragment already attached to the container, not on
            // currentStep. The previous replace must have executed for the sequence to move on.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_contaiiner_view);
            if (current instanceof FirstOBFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Objects.requireNonNull(fragmentManager);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                LanguageFragment languageFragment = this.languageFragment;
                if (languageFragment == null) {
                    h_2.j("languageFragment");
                    throw null;
                }
                transaction.replace(R.id.fragment_contaiiner_view, languageFragment, null);
                // Action run once the transaction is committed; such a transaction may not join the back stack
                LanguagePageShownTask commitAction = new LanguagePageShownTask(7, this);
                transaction.runOnCommit(commitAction);
                transaction.commit();
            } else if (current instanceof LanguageFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Objects.requireNonNull(fragmentManager);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                QuestionFragment questionFragment = this.questionFragment;
                if (questionFragment == null) {
                    h_2.j("questionFragment");
                    throw null;
                }
                transaction.replace(R.id.fragment_contaiiner_view, questionFragment, null);
                transaction.commit();
                // The shared ads manager is reset and then loads the question-page unit into
                // flAdsNative; the pager branch repeats this reset-then-load pair with its own
                // unit.
                AdsManagerProvider.get().reset();
                NativeAdsManager adsManager = AdsManagerProvider.get();
                FrameLayout frameLayout = this.flAdsNative;
                if (frameLayout == null) {
                    h_2.j("flAdsNative");
                    throw null;
                }
                adsManager.loadAd(this, frameLayout, MyApplication.questionNativeAd, this.launcher);
            } else {
                // Any other case, including QuestionFragment or no fragment at all, switches to
                // the pager. A new adapter is built, the dots are bound to the pager, and the
                // pager takes the place of the fragment container.
                ViewPager2 viewPager2 = this.viewPager;
                if (viewPager2 == null) {
                    h_2.j("viewPager");
                    throw null;
                }
                viewPager2.setAdapter(new OnboardingPagerAdapter(this, this.launcher));
                DotsIndicator dotsIndicator = this.dotsIndicator;
                if (dotsIndicator == null) {
                    h_2.j("dotsIndicator");
                    throw null;
                }
                ViewPager2 pagerToAttach = this.viewPager;
                if (pagerToAttach == null) {
                    h_2.j("viewPager");
                    throw null;
                }
                dotsIndicator.setViewPager2(pagerToAttach);
                ViewPager2 pagerToShow = this.viewPager;
                if (pagerToShow == null) {
                    h_2.j("viewPager");
                    throw null;
                }
                pagerToShow.setVisibility(0);
                FrameLayout frameLayout2 = this.fragmentContainer;
                if (frameLayout2 == null) {
                    h_2.j("fragmentContainer");
                    throw null;
                }
                // 8 is View.GONE: the fragment container and the bottom button give up their
                // layout space to the pager.
                frameLayout2.setVisibility(8);
                TextView textView2 = this.smallButton;
                if (textView2 == null) {
                    h_2.j("smallButton");
                    throw null;
                }
                textView2.setVisibility(8);
                AdsManagerProvider.get().reset();
                NativeAdsManager adsManager2 = AdsManagerProvider.get();
                FrameLayout frameLayout3 = this.flAdsNative;
                if (frameLayout3 == null) {
                    h_2.j("flAdsNative");
                    throw null;
                }
                adsManager2.loadAd(this, frameLayout3, MyApplication.pagerNativeAd, this.launcher);
            }
            // For premium users the bottom image is made visible after each non-final advance;
            // otherwise its visibility is left as it was.
            if (MyApplication.isPremium()) {
                View view = this.bottomImage;
                if (view != null) {
                    view.setVisibility(0);
                    return;
                } else {
                    h_2.j("bottomImage");
                    throw null;
                }
            }
            return;
        }
        h_2.j("smallButton");
        throw null;
    }

    @Override
    public void onClick(View view) {
        // A null view, or any id other than bottomButton, is ignored.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.bottomButton) {
            goToNext();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_onboarding);
        View nextView = findViewById(R.id.icNextView);
        // Pads the bottom of icNextView by the system-bar inset so it clears the navigation bar.
        // Returning the insets lets other views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(nextView, (view, insets) -> {
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return insets;
        });
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.flAdsNative = (FrameLayout) findViewById(R.id.flAdsNative);
        this.space = findViewById(R.id.space);
        this.firstOBFragment = new FirstOBFragment();
        this.questionFragment = new QuestionFragment();
        this.languageFragment = new LanguageFragment();
        this.bottomImage = findViewById(R.id.bottomImage);
        // This view's id is also the fragment host id that every transaction in this class
        // replaces into.
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragment_contaiiner_view);
        Fragment fragment;
        TextView textView = (TextView) findViewById(R.id.bottomButton);
        this.smallButton = textView;
        if (textView != null) {
            textView.setOnClickListener(this);
            this.dotsIndicator = (DotsIndicator) findViewById(R.id.dots_indicator);
            ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.viewPager);
            this.viewPager = viewPager2;
            if (viewPager2 != null) {
                viewPager2.registerOnPageChangeCallback(this.pageChangeCallback);
                this.imageView = (ImageView) findViewById(R.id.imageView);
                TextView textView2 = this.smallButton;
                if (textView2 != null) {
                    // 4 is View.INVISIBLE: the button keeps its layout space but cannot be seen
                    // until goToNext or the skipIntro branch shows it.
                    textView2.setVisibility(4);
                    TextView textView3 = this.smallButton;
                    if (textView3 != null) {
                        textView3.setText(getString(R.string.button_text));
                        // The observer is tied to this activity's lifecycle, so it gets events
                        // only while the activity is at least started, and it is removed on
                        // destroy.
                        this.viewModel.getValue().events.observe(this, new StateObserver(1, this));
                        FirstOBFragment firstOBFragment = this.firstOBFragment;
                        if (firstOBFragment != null) {
                            // The default start page; the skipIntro branch below replaces it with
                            // the question page.
                            fragment = firstOBFragment;

                            // With skipIntro, onboarding opens on the question page. The spacer is
                            // shown, the ad container is shown to non-premium users, the button is
                            // visible from the start, and the question ad loads right away.
                            if (MyApplication.skipIntro) {
                                View view = this.space;
                                if (view != null) {
                                    view.setVisibility(0);
                                    if (!MyApplication.isPremium()) {
                                        FrameLayout frameLayout = this.flAdsNative;
                                        if (frameLayout != null) {
                                            frameLayout.setVisibility(0);
                                        } else {
                                            h_2.j("flAdsNative");
                                            throw null;
                                        }
                                    }
                                    QuestionFragment questionFragment = this.questionFragment;
                                    if (questionFragment != null) {
                                        fragment = questionFragment;
                                        TextView textView4 = this.smallButton;
                                        if (textView4 != null) {
                                            textView4.setVisibility(0);
                                            AdsManagerProvider.get().reset();
                                            NativeAdsManager adsManager = AdsManagerProvider.get();
                                            FrameLayout frameLayout2 = this.flAdsNative;
                                            if (frameLayout2 != null) {
                                                adsManager.loadAd(this, frameLayout2, MyApplication.questionNativeAd, this.launcher);
                                            } else {
                                                h_2.j("flAdsNative");
                                                throw null;
                                            }
                                        } else {
                                            h_2.j("smallButton");
                                            throw null;
                                        }
                                    } else {
                                        h_2.j("questionFragment");
                                        throw null;
                                    }
                                } else {
                                    h_2.j("space");
                                    throw null;
                                }
                            }
                        } else {
                            h_2.j("firstOBFragment");
                            throw null;
                        }
                    } else {
                        h_2.j("smallButton");
                        throw null;
                    }
                } else {
                    h_2.j("smallButton");
                    throw null;
                }
            } else {
                h_2.j("viewPager");
                throw null;
            }
        } else {
            h_2.j("smallButton");
            throw null;
        }
        // The chosen fragment is committed only after all views and listeners are set up. commit()
        // is asynchronous, so the fragment attaches on a later main-thread pass.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_contaiiner_view, fragment, null);
        transaction.commit();
    }


    @Override
    public final void onDestroy() {
        // Drops the launcher reference, and detaching the adapter lets the pager release its pages
        // before the shared ads manager is released.
        this.launcher = null;
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setAdapter(null);
            // Creates the shared ads manager on its own handler thread if it does not exist yet
            if (NativeAdsManager.instance == null) {
                NativeAdsManager adsManager = new NativeAdsManager();
                HandlerThread thread = new HandlerThread("NativeAdsManagerThread");
                NativeAdsManager.instance = adsManager;
                thread.start();
                adsManager.handler = new Handler(thread.getLooper());
            }
            NativeAdsManager instance = NativeAdsManager.instance;
            h_2.b(instance);
            // The shared manager is released when this activity is destroyed, after the block
            // above ensures an instance exists.
            instance.release();
            super.onDestroy();
        } else {
            h_2.j("viewPager");
            throw null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the same window flag that onResume adds, so it is set only while the activity is
        // in the foreground.
        getWindow().clearFlags(128);
    }

    @Override
    public final void onResume() {
        // Sets the fade-in/fade-out pair as the pending transition each time the activity resumes,
        // before super.onResume runs.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onResume();
        getWindow().addFlags(128);
    }
}
