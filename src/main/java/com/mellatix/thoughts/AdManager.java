package com.mellatix.thoughts;

import android.app.Activity;
import android.content.Context;

import adsdk.AdFailure;
import adsdk.AdLoadFailure;
import adsdk.AdRequestSpec;
import adsdk.FullScreenCallback;
import adsdk.InterstitialAd;

/**
 * Holds one interstitial ad: shows it when asked and loads the next one for later.
 */
public class AdManager {
    /**
     * This singleton is created lazily without synchronization, so getInstance belongs on the main
     * thread.
     */
    private static AdManager instance;
    private InterstitialAd interstitialAd;
    /**
     * Stops a second load from starting while one is pending.
     */
    private boolean isLoadingAd = false;

    public interface AdCallback {
        void onAdFinished();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The callback is always called: when the ad is dismissed or fails to show, or at once when no
     * ad is ready, in which case one loads for next time.
     */
    public void showInterstitial(Activity activity, final AdCallback callback) {
        // Only the application context is kept for the reload, so the callbacks never hold the
        // activity.
        final Context context = activity.getApplicationContext();
        if (interstitialAd == null) {
            callback.onAdFinished();
            loadAd(context);
            return;
        }
        // The slot is emptied before showing, so this ad can never show twice and loadAd is free
        // to fill the slot again.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenCallback(new FullScreenCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdFinished();
                loadAd(context);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdFailure adError) {
                callback.onAdFinished();
                loadAd(context);
            }
        });
        ad.show(activity);
    }

    private void loadAd(Context context) {
        // At most one ad is held or loading at any time.
        if (isLoadingAd || interstitialAd != null) {
            return;
        }
        isLoadingAd = true;
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial), new AdRequestSpec.Builder().build(),
                new InterstitialAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(AdLoadFailure loadAdError) {
                        // After a failed load the slot stays empty, and the next showInterstitial
                        // call starts another load.
                        isLoadingAd = false;
                    }
                });
    }
}
