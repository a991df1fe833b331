package adsdk;

/**
 * Stand-in for the ad SDK: a request for an ad; the stand-ins fetch nothing.
 */
public class AdRequestSpec {
    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
