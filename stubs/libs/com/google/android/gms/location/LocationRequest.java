// Stand-in for play-services-location's LocationRequest (the fused provider cannot run here): how often and how
// precisely updates are wanted (priority 100 high accuracy, 102 balanced, 104 low power, 105 passive).
package com.google.android.gms.location;

public final class LocationRequest {
    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
