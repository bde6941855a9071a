// Stand-in for com.facebook.stetho.Stetho (Stetho 1.6, Chrome DevTools bridge for debugging), which is not
// served here: only the member the app calls. It installs nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
