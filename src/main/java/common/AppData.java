package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens: the fetched feed, the picked picture and the last saved file.
 */
public class AppData {
    public static final String extraImagePath = "image_path";
    /**
     * These statics are shared by every screen and assigned directly by tests; they are lost when
     * the process dies.
     */
    public static List<FeelingItem> feelings = new ArrayList<>();
    /**
     * Index into feelings of the picture the viewer opens.
     */
    public static int selectedPosition;
    public static String feedUrl;
    public static String savedImagePath;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null result means there is no active network.
        return network != null && network.isConnected();
    }

    /**
     * Downloads the picture at url into a new file, prefix plus a unique part, in the folder
     * folderName under the pictures directory, and returns its path; null when it fails.
     */
    public static String saveImage(Context context, String url, String folderName, String prefix) {
        String name = Uri.parse(url).getLastPathSegment();
        // The file keeps the URL's extension, so ".../thought2.png" gives ".png". When the last
        // segment has no dot, the file gets ".jpg".
        String suffix = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        try {
            // The result of mkdirs is ignored; a folder that could not be made shows up as an
            // IOException from createTempFile.
            folder.mkdirs();
            // createTempFile puts a unique part between prefix and suffix, so one save never
            // overwrites another. A prefix shorter than three characters throws
            // IllegalArgumentException, which is not caught here.
            File file = File.createTempFile(prefix, suffix, folder);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
