package base

import com.google.android.gms.maps.GoogleMap

/**
 * A screen showing a map: it is handed the map once Google Maps has it ready.
 */
interface BaseView {
    fun onMapReady(map: GoogleMap)
}
