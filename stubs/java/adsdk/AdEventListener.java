package adsdk;

/**
 * Stand-in for the ad SDK: told when a banner has loaded.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }
}
