// Stand-in for play-services-location's FusedLocationProviderClient (the fused provider runs in the Google Play
// services app, absent here): passes the requests on to the platform's LocationManager: the last location is the
// newest one its enabled providers know, updates come from the provider matching the request's priority (high
// accuracy: GPS, passive: passive, else network). It reads the location service of the context it was made with.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = manager();
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return Tasks.forResult(newest);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        String provider = request.priority == 100 ? LocationManager.GPS_PROVIDER
                : request.priority == 105 ? LocationManager.PASSIVE_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager().requestLocationUpdates(provider, request.interval, 0f, listener, looper != null ? looper : Looper.myLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager().removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
