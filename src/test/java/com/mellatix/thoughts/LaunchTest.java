/*
 * Checks the launch screen once the startup provider is set up. The screen must wait eight seconds
 * and ignore back meanwhile. It must then start SplashActivity and finish. By that point the
 * app-open ad must have been shown and dismissed once.
 */
package com.mellatix.thoughts;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.mellatix.thoughts.startmodule.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alone in its class: ProcessLifecycleOwner is one per process, and other tests' applications would observe it too.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsOpenAppAdThenSplashAfterEightSeconds() {
        // Setting up this provider runs the androidx.startup initializers, including the one
        // behind ProcessLifecycleOwner that the class comment names.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mellatix.thoughts.androidx-startup");
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // At 7.9 s, 100 ms before the switch, back must be ignored and no activity must have
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        load.get().onBackPressed();
        assertFalse(load.get().isFinishing());
        assertNull(app.getNextStartedActivity());

        // The final 100 ms reaches the 8 s mark, where the switch must happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SplashActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(load.get().isFinishing());
        // The ad that loaded when the app came to the foreground was shown and dismissed.
        assertEquals(1, MyApplication.adShownState);
    }
}
