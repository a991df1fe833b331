package adsdk;

/**
 * Stand-in for the ad SDK: why an ad could not be loaded.
 */
public class AdLoadFailure extends AdFailure {
    public AdLoadFailure(String message) {
        super(message);
    }
}
