package app.state

import fr.torrolix.ticket.common.model.origindestination.ODStation

/**
 * Inputs to the station search. RouteSelection has no public constructor and exposes its stations
 * only through getters.
 */
sealed class SearchAction {
    class LoadDepartures : SearchAction()
    class LoadArrivals(val departure: ODStation) : SearchAction()
    class RouteSelection protected constructor() : SearchAction() {
        private lateinit var departure: ODStation
        private lateinit var arrival: ODStation

        fun getDeparture(): ODStation = departure
        fun getArrival(): ODStation = arrival
    }
}
