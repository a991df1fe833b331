package adsdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK: a full-screen ad that, shown, is closed at once.
 */
public abstract class FullScreenAd {
    private FullScreenCallback callback;

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
