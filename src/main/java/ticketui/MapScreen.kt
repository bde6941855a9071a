/*
 * Map view contract covering title, map type, camera center and zoom, markers, user location and
 * camera moves.
 */
package ticketui

import base.BaseView
import com.google.android.gms.maps.model.LatLng

interface MapScreen : BaseView {
    fun setTitle(title: String)
    var mapType: Int
    val center: LatLng
    val zoom: Float
    fun clearMarkers()
    fun showUserLocation()
    fun moveCamera(position: LatLng, zoom: Float)

}
