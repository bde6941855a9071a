// Stand-in for Google Maps' MapsInitializer (play-services-maps cannot draw here): there is nothing to load, so it
// reports success (ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
