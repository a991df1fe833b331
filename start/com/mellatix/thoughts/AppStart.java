/*
 * Walks the app's screens in one test. Each turn of the loop lets the main looper run, prints the
 * visible texts, makes the tap the current screen expects, then builds whichever activity that tap
 * started. The walk ends when a turn starts no activity. Because the main looper only moves when
 * pass idles it, every wait in the walk is measured in looper time.
 */
package com.mellatix.thoughts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import feedserver.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as a device would: the stub feed server on the
 * port of the feed_url setting, the startup provider, then LoadActivity through MyApplication.
 * Each screen's name and texts are printed; on each screen a user's tap leads on: Start, the
 * first picture, its download button.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // getPort gives -1 when feed_url names no port, and InetSocketAddress rejects -1, so the
        // setting must carry an explicit port.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.feed_url)).getPort();
        // The relative folder is resolved against the working directory, which is the module root
        // under mvn.
        FeedServer server = new FeedServer(new File("stubs/feedserver/pictures"), port);
        // The startup provider is set up before any activity, so its initializers have run by the
        // time LoadActivity is created.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mellatix.thoughts.androidx-startup");
        Activity screen = Robolectric.buildActivity(LoadActivity.class).setup().get();
        while (screen != null) {
            pass(2);
            print(screen);
            if (screen instanceof LoadActivity) {
                // LoadActivity gets no tap, only eight more seconds. If it starts nothing in that
                // time, the walk ends.
                pass(8);
            } else if (screen instanceof com.mellatix.thoughts.startmodule.SplashActivity) {
                screen.findViewById(R.id.btn_start).performClick();
            } else if (screen instanceof SochAcitivity) {
                RecyclerView grid = screen.findViewById(R.id.grid_feel);
                System.out.println("  pictures in the grid: " + grid.getChildCount());
                // With an empty grid no tap is made and nothing is opened from it.
                if (grid.getChildCount() > 0) {
                    grid.getChildAt(0).performClick();
                }
            } else if (screen instanceof ViewActivity) {
                screen.findViewById(R.id.img_Download).performClick();
                // Two seconds of looper time before reading the toast give a result posted after
                // the click a chance to appear.
                pass(2);
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // This takes only the oldest activity the application has recorded as started since
            // the last such call.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /**
     * Each step advances the main looper by 100 ms, so pass(2) takes 20 steps: two seconds of
     * looper time and about 0.4 s of real sleep, in which other threads can post work.
     */
    private static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, and empty texts are skipped.
     * Texts print depth-first, in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
