/*
 * Checks that GoogleSignInCache reads the default account from a preferences file. The id stored
 * under defaultGoogleSignInAccount names the entry googleSignInAccount:<id>, and that entry's JSON
 * gives the account. getInstance must return one shared instance whatever context it is given. Any
 * missing or unreadable link in that chain must yield null.
 */
package signin;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInCacheTest {
    private static final String ACCOUNT = "{\"id\":\"42\",\"email\":\"ann@example.com\",\"expirationTime\":\"4102444800\","
            + "\"obfuscatedIdentifier\":\"o42\",\"grantedScopes\":[]}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the cache reads; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("com.google.android.gms.signin", 0);

    @Test
    public void readsTheDefaultAccountThroughOneInstance() {
        // commit writes synchronously, so the entries are in place before the cache reads them.
        preferences.edit().putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42", ACCOUNT).commit();
        // The first call gets an activity and the second the application, and both must return the
        // same object.
        GoogleSignInCache cache = GoogleSignInCache.getInstance(Robolectric.buildActivity(android.app.Activity.class).get());
        assertSame(cache, GoogleSignInCache.getInstance(app));
        assertEquals("ann@example.com", cache.getDefaultSignInAccount().getEmail());
        assertEquals("42", cache.getDefaultSignInAccount().getId());
    }

    @Test
    public void nullWithoutIdEntryOrParsableJson() {
        GoogleSignInCache cache = new GoogleSignInCache(app);
        // An account entry with no id entry pointing at it gives null.
        preferences.edit().putString("googleSignInAccount:42", ACCOUNT).commit();
        assertNull(cache.getDefaultSignInAccount());
        preferences.edit().putString("defaultGoogleSignInAccount", "").commit();
        assertNull(cache.getDefaultSignInAccount());
        // An id that has no matching entry gives null, as does JSON cut off in the middle of an
        // object below.
        preferences.edit().putString("defaultGoogleSignInAccount", "7").commit();
        assertNull(cache.getDefaultSignInAccount());
        preferences.edit().putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42", "{\"id\":").commit();
        assertNull(cache.getDefaultSignInAccount());
    }
}
