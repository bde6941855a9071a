package fr.torrolix.grandlac.utils

import android.content.Context
import android.util.AttributeSet
import com.google.android.gms.maps.MapView

/**
 * The map view of the map panel (layout_panel_map), inflated from the layout.
 */
class CustomMapView : MapView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
