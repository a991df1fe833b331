package setup;

import android.content.Context;

import com.mellatix.thoughts.R;

import common.AppData;

/**
 * The app's start-up: reads its settings.
 */
public class AppSetup {
    public static void initialize(Context context) {
        // Only a default: tests assign AppData.feedUrl directly after start-up.
        AppData.feedUrl = context.getString(R.string.feed_url);
    }
}
