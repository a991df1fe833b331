package openad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsdk.AdLoadFailure;
import adsdk.AdRequestSpec;
import adsdk.FullScreenAd;

/**
 * Stand-in for the ad SDK's open-app ad: a load hands a new ad to its callback on the main thread.
 */
public class OpenAppAd extends FullScreenAd {
    public abstract static class LoadCallback {
        public abstract void onAdLoaded(OpenAppAd ad);

        public abstract void onAdFailedToLoad(AdLoadFailure loadAdError);
    }

    public static void load(Context context, String adUnitId, AdRequestSpec request, int orientation, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new OpenAppAd());
            }
        });
    }
}
