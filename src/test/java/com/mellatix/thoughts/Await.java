package com.mellatix.thoughts;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Lets the main looper and the app's own threads run until a condition holds, for at most 10 s.
 */
public final class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, because idling the looper moves only Robolectric's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Runs main-looper tasks posted by background threads; the short sleep gives those
            // threads time to make progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
