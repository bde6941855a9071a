package app.state

import fr.torrolix.ticket.common.model.origindestination.ODStation

/**
 * Inputs to the station search. RouteSelection exposes its stations only through getters.
 */
sealed class SearchAction {
    class LoadDepartures : SearchAction()
    class LoadArrivals(val departure: ODStation) : SearchAction()
    class RouteSelection(private val departure: ODStation, private val arrival: ODStation) : SearchAction() {

        fun getDeparture(): ODStation = departure
        fun getArrival(): ODStation = arrival
    }
}
