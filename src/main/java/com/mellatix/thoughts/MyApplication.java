/*
 * Initializes the Mobile Ads SDK and AppSetup, and manages a single app-open ad. It observes the
 * process lifecycle, where each return to the foreground tries to show the ad in currentActivity.
 * It also observes activity starts, recording the started activity as currentActivity while no ad
 * is showing. AppOpenAdManager keeps one loaded ad, loads only while adShownState is 0, and shows
 * an ad only if it was loaded under four hours ago. It notifies the requester, and anyone who
 * asked during the show, once the ad is dismissed or fails to show. After the first dismissal
 * adShownState becomes 1, so nothing more is loaded.
 */
package com.mellatix.thoughts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import adinit.InitializationListener;
import adinit.InitializationState;

import adsdk.AdFailure;
import adsdk.AdLoadFailure;
import adsdk.AdRequestSpec;
import adsdk.FullScreenCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import openad.OpenAppAd;

import setup.AppSetup;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    /**
     * 0 until an app-open ad has been dismissed, then 1; while it is 1, loadAd returns without
     * loading.
     */
    public static int adShownState = 0;

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Runs when the whole app reaches STARTED, such as on return from the background; no one
        // waits on the result here.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public interface AdCompleteListener {
        void onComplete();
    }

    /**
     * Used by LoadActivity to wait for the ad. onAdDismissed runs at once if no fresh ad is ready,
     * or after the ad is dismissed or fails to show. If an ad is already on screen, the listener
     * is queued until then.
     */
    public void showAdIfAvailable(Activity activity, AdCompleteListener onAdDismissed) {
        appOpenAdManager.showAdIfAvailable(activity, onAdDismissed);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is on screen are not recorded, so currentActivity stays
        // on the screen that was current before the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both this callback and the lifecycle observer use appOpenAdManager, which is created
        // below, before any activity can start.
        registerActivityLifecycleCallbacks(this);
        // The initialization callback is empty; loadAd does not wait for it.
        MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitialized(InitializationState initializationStatus) {
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
        AppSetup.initialize(this);
    }

    /**
     * Holds at most one loaded ad plus flags for loading and showing. As an inner class it reads
     * and writes the outer static adShownState, and its isShowingAd is read directly by
     * onActivityStarted.
     */
    private class AppOpenAdManager {
        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;
        /**
         * Null until a load succeeds; it is reset to null after each dismissal or failed show.
         */
        private OpenAppAd appOpenAd = null;
        /**
         * True from a load request until its callback fires, so overlapping requests are not sent.
         */
        private boolean isLoadingAd = false;
        /**
         * Set just before show() and cleared in the dismiss and fail callbacks; while true, new
         * callers are queued.
         */
        private boolean isShowingAd = false;
        /**
         * Callers that asked while an ad was on screen; each goes on once that ad is dismissed or
         * fails to show.
         */
        private final List<AdCompleteListener> waitingListeners = new ArrayList<>();

        public AppOpenAdManager() {
        }

        /**
         * Utility method to check if ad was loaded less than n hours ago.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: for an ad loaded 12,600,000 ms (3.5 h) ago and numHours 4, the limit is
            // 14,400,000 ms, so the result is true. loadTime 0 gives a huge gap, but isAdAvailable
            // checks appOpenAd first.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // A loaded ad over four hours old stays referenced but is never shown, and loadAd
            // treats it as missing and fetches a replacement.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Load an ad.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (adShownState == 0) {
                if (isLoadingAd || isAdAvailable()) {
                    return;
                }

                // Set before the asynchronous call, so a second call made before the callback
                // arrives returns early.
                isLoadingAd = true;
                AdRequestSpec request = new AdRequestSpec.Builder().build();
                OpenAppAd.load(
                        context,
                        context.getString(R.string.admob_open_ad),
                        request,
                        1,
                        new OpenAppAd.LoadCallback() {
                            @Override
                            public void onAdLoaded(OpenAppAd ad) {
                                appOpenAd = ad;
                                isLoadingAd = false;
                                // The four-hour freshness window counts from when the ad arrived,
                                // not from when it was requested.
                                loadTime = (new Date()).getTime();
                            }

                            @Override
                            public void onAdFailedToLoad(AdLoadFailure loadAdError) {
                                // Clearing the flag on failure lets the next show attempt retry
                                // the load.
                                isLoadingAd = false;
                            }
                        });
            }
        }

        /**
         * Calls, once each, the callers that waited while the ad was on screen.
         */
        private void releaseWaitingListeners() {
            // Copies and clears before calling. A listener that triggers another showAdIfAvailable
            // lands in the fresh list instead of running in this pass or disturbing the loop.
            List<AdCompleteListener> listeners = new ArrayList<>(waitingListeners);
            waitingListeners.clear();
            for (AdCompleteListener listener : listeners) {
                listener.onComplete();
            }
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAdIfAvailable(final Activity activity) {
            // Used by the process onStart path, where nobody needs to continue after the ad.
            showAdIfAvailable(activity, new AdCompleteListener() {
                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAdIfAvailable(
                final Activity activity,
                final AdCompleteListener onAdDismissedFullScreenContent) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                // Without this queue a second caller during a show would never be told to
                // continue.
                waitingListeners.add(onAdDismissedFullScreenContent);

                return;
            }

            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // With no fresh ad the caller continues at once, and a load starts for next time
                // if adShownState is still 0.
                onAdDismissedFullScreenContent.onComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // The callbacks are attached before show(), so the dismiss or fail event always finds
            // them.
            appOpenAd.setFullScreenCallback(
                    new FullScreenCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Only a dismissal, not a failed show, sets this, which stops all
                            // later loads in the process.
                            adShownState = 1;
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            // The original requester runs first, then everyone queued during the
                            // show. The following loadAd returns at once because adShownState is
                            // now 1.
                            onAdDismissedFullScreenContent.onComplete();
                            releaseWaitingListeners();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdFailure adError) {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "+adError.getMessage());
                            onAdDismissedFullScreenContent.onComplete();
                            releaseWaitingListeners();
                            // A failed show leaves adShownState unchanged, so this reload can
                            // fetch another ad.
                            loadAd(activity);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() so activities started by the ad do not replace currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);

        }
    }


}
