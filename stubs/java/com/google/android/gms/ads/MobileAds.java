package com.google.android.gms.ads;

import android.content.Context;

import adinit.InitializationListener;
import adinit.InitializationState;

/**
 * Stand-in for the ad SDK's entry point, which the registry does not serve: it fetches nothing and
 * reports that initialisation is done.
 */
public class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitialized(new InitializationState());
    }
}
