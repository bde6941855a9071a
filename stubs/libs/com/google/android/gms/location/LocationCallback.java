// Stand-in for play-services-location's LocationCallback (the fused provider cannot run here): receives updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
