package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial: a load hands a new ad to its callback on the main thread.
 */
public class InterstitialAd extends FullScreenAd {
    public abstract static class LoadCallback {
        public abstract void onAdLoaded(InterstitialAd ad);

        public abstract void onAdFailedToLoad(AdLoadFailure loadAdError);
    }

    public static void load(Context context, String adUnitId, AdRequestSpec request, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }
}
