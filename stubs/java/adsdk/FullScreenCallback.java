package adsdk;

/**
 * Stand-in for the ad SDK: told what becomes of a full-screen ad.
 */
public abstract class FullScreenCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdFailure adError) {
    }
}
