/*
 * Checks MyApplication.showAdIfAvailable by counting listener calls and reading adShownState.
 * Every call must call the listener exactly once, whether or not an ad shows. The main looper is
 * idled between calls so that a load requested by one call can finish before the next.
 */
package com.mellatix.thoughts;

import android.os.Looper;

import com.mellatix.thoughts.startmodule.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenAdRulesTest {
    /**
     * One entry per listener call.
     */
    private final List<String> done = new ArrayList<>();
    private final MyApplication.AdCompleteListener listener = new MyApplication.AdCompleteListener() {
        @Override
        public void onComplete() {
            done.add("done");
        }
    };

    @Test
    public void adNotReadyGoesOnAtOnceAndLoadsForNextTimeUntilOneIsDismissed() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MyApplication app = (MyApplication) activity.getApplication();

        // No ad is loaded yet, so the listener runs at once and nothing is shown.
        app.showAdIfAvailable(activity, listener);
        assertEquals(1, done.size());
        assertEquals(0, MyApplication.adShownState);

        // Idling lets the load started by the first call finish, so the second call finds an ad
        // and shows it.
        shadowOf(Looper.getMainLooper()).idle();
        app.showAdIfAvailable(activity, listener);
        assertEquals(2, done.size());
        assertEquals(1, MyApplication.adShownState);

        // After a dismissal no ad loads again.
        shadowOf(Looper.getMainLooper()).idle();
        // The log is cleared so the count below covers only the two calls made after the
        // dismissal.
        ShadowLog.clear();
        app.showAdIfAvailable(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        app.showAdIfAvailable(activity, listener);
        assertEquals(4, done.size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
            assertEquals("The app open ad is not ready yet.", item.msg);
        }
        // Two calls give two not-ready messages, and no other text appears under that tag.
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenAdManager").size());
    }

    @Test
    public void startButtonOpensTheList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(SochAcitivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
