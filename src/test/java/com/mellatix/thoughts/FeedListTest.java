/*
 * Drives the feed list screen against a local FeedServer that serves the pictures folder;
 * AppData.feedUrl is pointed at that server before each test. Because the fetch and the image
 * loads are asynchronous, the tests wait with Await. They then check the grid, the banner, the
 * selection passed to ViewActivity and the toast shown for each kind of failure.
 */
package com.mellatix.thoughts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import common.AppData;
import common.FeelingItem;
import feedserver.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedListTest {
    /**
     * Must match the app's error text character for character, because the waits compare it with
     * equals.
     */
    private static final String WRONG = "Somenthing went wrong . Try again Later...";
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and feedUrl gives the address actually used.
        server = new FeedServer(new File("stubs/feedserver/pictures"), 0);
        AppData.feedUrl = server.feedUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SochAcitivity open() {
        return Robolectric.buildActivity(SochAcitivity.class).setup().get();
    }

    @Test
    public void listShowsEveryPictureAndTapOpensViewer() throws Exception {
        SochAcitivity list = open();
        final RecyclerView grid = list.findViewById(R.id.grid_feel);
        // Waits until there are three cells and the third one has a drawable, so the whole feed is
        // laid out and the last image load has answered.
        Await.until(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);
        // Exactly one banner view is expected once the feed has loaded.
        assertEquals(1, ((LinearLayout) list.findViewById(R.id.banner_container)).getChildCount());

        // Tapping the second cell must both start ViewActivity and record position 1 in AppData.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppData.selectedPosition);
        // Items keep the server's order: the second url is the feed url with "feed" replaced by
        // thought2.png.
        assertEquals(server.feedUrl().replace("feed", "thought2.png"), AppData.feelings.get(1).getUrl());

        // The home item finishes the list screen.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }

    @Test
    public void badBodyFailedRequestEmptyFeedAndNoNetwork() throws Exception {
        // Pointing the feed at a picture gives a body that is not a feed, so parsing fails and the
        // error toast shows.
        AppData.feedUrl = server.feedUrl().replace("feed", "thought1.png");
        open();
        Await.until(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // A path the server lacks makes the request itself fail, which gives the same toast.
        AppData.feedUrl = server.feedUrl().replace("feed", "missing");
        open();
        Await.until(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        File empty = Files.createTempDirectory("feed").toFile();
        FeedServer emptyServer = new FeedServer(empty, 0);
        AppData.feedUrl = emptyServer.feedUrl();
        SochAcitivity list = open();
        // An empty feed raises no event to wait for, so the test waits a fixed 1.5 s for the
        // answer.
        final long answered = System.currentTimeMillis() + 1500;
        Await.until(() -> System.currentTimeMillis() > answered);
        emptyServer.stop();
        assertEquals(0, AppData.feelings.size());
        // With an empty feed the grid gets no adapter, no banner is added and no toast appears.
        assertNull(((RecyclerView) list.findViewById(R.id.grid_feel)).getAdapter());
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.banner_container)).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Without a network no request is made: the list is not even cleared.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppData.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppData.feelings.add(new FeelingItem());
        open();
        // The network toast appears during open itself, so no wait is needed.
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppData.feelings.size());
    }
}
