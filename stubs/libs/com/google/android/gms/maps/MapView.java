// Stand-in for Google Maps' MapView (play-services-maps cannot draw here): the map as a view to put in a layout,
// a plain frame (nothing in the app asks it for a map).
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
