package adsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK: a banner as wide as asked and of the standard 50 dp height.
 */
public class BannerSize {
    final int heightDp;

    private BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(50);
    }
}
