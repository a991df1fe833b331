/*
 * Reads back the default Google account from the "com.google.android.gms.signin" preferences file.
 * getInstance lazily creates a single process-wide instance under a static lock, and each read
 * takes a per-instance lock. getDefaultSignInAccount looks up the default account's id, reads the
 * JSON stored under that id's key, and parses it. It returns null if the id is empty, no JSON is
 * stored, or parsing fails.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {
    private static GoogleSignInCache instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences preferences;

    GoogleSignInCache(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Uses the application context, so the singleton holds no reference to the
                // caller's activity.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private static String buildKey(String prefix, String suffix) {
        // Example: ("googleSignInAccount", "abc") gives "googleSignInAccount:abc".
        return prefix + ":" + suffix;
    }

    public GoogleSignInAccount getDefaultSignInAccount() {
        GoogleSignInAccount account = null;
        String defaultAccount = readString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(defaultAccount)) {
            String accountJson = readString(buildKey("googleSignInAccount", defaultAccount));
            if (accountJson != null) {
                try {
                    account = GoogleSignInAccount.zab(accountJson);
                } catch (JSONException ignored) {
                    // Stored value could not be parsed; no account is returned.
                }
            }
        }
        return account;
    }

    protected final String readString(String key) {
        String string;
        this.lock.lock();
        try {
            string = this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
        return string;
    }
}
