// Stand-in for play-services-location's LocationServices (its fused provider runs in the Google Play services app,
// absent here): hands out the fused location client, which reads the device's own location service.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
