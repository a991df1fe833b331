package adsdk;

/**
 * Stand-in for the ad SDK: why an ad could not be shown.
 */
public class AdFailure {
    private final String message;

    public AdFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
