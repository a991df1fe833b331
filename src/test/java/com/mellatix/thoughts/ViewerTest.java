/*
 * Exercises ViewActivity's save flow and ImageSharingActivity against a local FeedServer. Before
 * each test the shared AppData is reset to three items pointing at the server's pictures, with
 * position 1 selected and no saved path, so no test depends on what an earlier one left. The tests
 * cover the progress overlay, back being held during a download, and the saved file's bytes, name
 * and folder. They also cover the ad dialog on the third save, counted in preferences, and the
 * intent built for sharing.
 */
package com.mellatix.thoughts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mellatix.thoughts.startmodule.ImageSharingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import common.AppData;
import common.FeelingItem;
import feedserver.FeedServer;
import storage.PrefsHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The same folder the server serves, read here to compare its bytes with what was saved.
     */
    private static final File PICTURES = new File("stubs/feedserver/pictures");
    private FeedServer server;

    @Before
    public void showFeed() throws Exception {
        server = new FeedServer(PICTURES, 0);
        AppData.feelings.clear();
        for (String name : new String[]{"thought1.png", "thought2.png", "thought3.png"}) {
            FeelingItem item = new FeelingItem();
            item.setUrl(server.feedUrl().replace("feed", name));
            AppData.feelings.add(item);
        }
        // Position 1 selects thought2.png, the picture the viewer opens on.
        AppData.selectedPosition = 1;
        // Cleared so that a path from an earlier test cannot pass as this test's result.
        AppData.savedImagePath = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void saveStoresTheShownPictureAndHoldsBackMeanwhile() throws Exception {
        final ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class).setup().get();
        viewer.findViewById(R.id.img_Download).performClick();
        // The overlay must show as soon as the download starts.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rel_progress).getVisibility());
        // Back during the download only shows a toast and must not finish the screen.
        viewer.onBackPressed();
        assertEquals("Image Downloading . Please Wait...", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());

        Await.until(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, viewer.findViewById(R.id.rel_progress).getVisibility());
        File saved = new File(AppData.savedImagePath);
        // The saved file must equal the served thought2.png byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(PICTURES, "thought2.png").toPath()), Files.readAllBytes(saved.toPath()));
        // The name starts with the Feeling_ prefix, and the file sits in the Thoughts folder under
        // the app's external pictures directory, where AppData.saveImage creates it.
        assertTrue(saved.getName().startsWith("Feeling_"));
        assertEquals(new File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Thoughts"), saved.getParentFile());
        // The saved path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(AppData.savedImagePath));
        // Once the download is done, back finishes the screen.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void failedSaveIsNotShownAsSuccess() throws Exception {
        // The selected item now points at a path the server lacks, so the download fails.
        AppData.feelings.get(1).setUrl(server.feedUrl().replace("feed", "missing.png"));
        // A path set beforehand must be cleared by the failed save rather than left in place.
        AppData.savedImagePath = "earlier.png";
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class).setup().get();
        viewer.findViewById(R.id.img_Download).performClick();
        Await.until(() -> "Download Failed . Try again Later...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, viewer.findViewById(R.id.rel_progress).getVisibility());
        assertNull(AppData.savedImagePath);
    }

    @Test
    public void thirdSaveShowsAdDialogAndDoneOpensSharing() throws Exception {
        // A stored count of 2 under "ads" makes this click the third save, which brings up the
        // dialog instead of the overlay.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putInt("ads", 2);
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class).setup().get();
        viewer.findViewById(R.id.img_Download).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog opens with lin1 shown and lin2 hidden, and the screen's own overlay stays
        // hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lin2).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.rel_progress).getVisibility());

        Await.until(() -> AppData.savedImagePath != null);
        // Even after the file is saved, lin2 must stay hidden for 2.9 s of looper time; only after
        // that may it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, dialog.findViewById(R.id.lin2).getVisibility());
        Await.until(() -> dialog.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.lin1).getVisibility());

        // Done closes the dialog and opens sharing, with the saved path passed as the extra.
        dialog.findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppData.savedImagePath, next.getStringExtra(AppData.extraImagePath));
    }

    @Test
    public void noNetworkSavesNothing() {
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after setup, so only the click sees it missing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        viewer.findViewById(R.id.img_Download).performClick();
        assertEquals("start internet connection", ShadowToast.getTextOfLatestToast());
        // The count stays at 0, because a click without a network is not counted as a save.
        assertEquals(0, new PrefsHelper(viewer).getInt("ads"));
        assertEquals(View.GONE, viewer.findViewById(R.id.rel_progress).getVisibility());
        assertNull(AppData.savedImagePath);

        // The home item finishes the viewer.
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareSendsTheSavedPicture() throws Exception {
        // The picture is placed where saves go, a folder the FileProvider must expose for
        // getUriForFile to accept it.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Thoughts");
        folder.mkdirs();
        File picture = new File(folder, "Feeling_1.png");
        Files.copy(new File(PICTURES, "thought3.png").toPath(), picture.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSharingActivity.class)
                .putExtra(AppData.extraImagePath, picture.getAbsolutePath());
        ImageSharingActivity sharing = Robolectric.buildActivity(ImageSharingActivity.class, intent).setup().get();
        assertNotNull(((ImageView) sharing.findViewById(R.id.img_shared)).getDrawable());

        sharing.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".fileprovider", as ImageSharingActivity builds
        // it.
        assertEquals("com.mellatix.thoughts.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Feeling_1.png"));
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
