/*
 * Reads and writes ints in a private preferences file named after the package. A key that was
 * never written reads as 0.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whole numbers kept in the app's preferences.
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value is visible to getInt at once.
        preferences.edit().putInt(key, value).apply();
    }
}
