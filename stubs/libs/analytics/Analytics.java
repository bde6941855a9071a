// Stand-in for the outside analytics SDK the app starts with AppConfig.getAnalyticsKey() (a Flurry-style
// agent: Builder().build(context, key), logEvent(name, params)); not served here. It sends nothing: events
// are only written to the debug log.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static volatile boolean started;

    private Analytics() {
    }

    public static boolean isStarted() {
        return started;
    }

    public static void logEvent(String event) {
        logEvent(event, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, event + " " + params);
    }

    public static final class Builder {
        public void build(Context context, String apiKey) {
            started = apiKey != null && !apiKey.isEmpty();
        }
    }
}
