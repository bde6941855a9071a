// Stand-in for Google Maps' Marker (play-services-maps cannot draw here): a marker on the stand-in map, shown as
// a view described by its title.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    private final View view;
    private final LatLng position;
    private float anchorU;
    private float anchorV;
    private Object tag;

    public Marker(View view, MarkerOptions options) {
        this.view = view;
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void setTitle(String title) {
        view.setContentDescription(title);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }
}
