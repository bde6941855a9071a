/*
 * Singleton over one named SharedPreferences file. Each getInstance call refreshes the stored
 * application context, and every read or write reopens the file through it. Before the first
 * getInstance call, reads return "" and writes are dropped.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static Context appContext;
    private static PreferenceStore instance;
    SharedPreferences prefs;

    public static PreferenceStore getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getValue(String key) {
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("fr.torrolix.ticketvirtuelle.module", 0);
            // A missing key also reads as "".
            return prefs.getString(key, "");
        }
        return "";
    }

    public void putValue(String key, String value) {
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("fr.torrolix.ticketvirtuelle.module", 0);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(key, value);
            // apply() updates the in-memory values at once and writes to disk in the background.
            prefsEditor.apply();
        }
    }
}
