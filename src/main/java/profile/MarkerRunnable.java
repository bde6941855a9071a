package profile;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.Marker;

/**
 * Makes a tapped map marker bounce: over the duration, from the start time, its anchor drops
 * back to the ground, one frame every 16 ms.
 */
public class MarkerRunnable implements Runnable {
    private final long start;
    private final long duration;
    private final Marker marker;
    private final Handler handler;
    private final Interpolator interpolator = new BounceInterpolator();

    public MarkerRunnable(long start, long duration, Marker marker, Handler handler) {
        this.start = start;
        this.duration = duration;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - start;
        float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);
        marker.setAnchor(0.5f, 1.0f + 2 * t);
        if (t > 0.0) {
            handler.postDelayed(this, 16);
        }
    }
}
