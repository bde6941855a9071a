/*
 * A process-wide holder for station lists, a keyed station cache and the chosen route ends. clear
 * resets every field and replaces the cache map with a new one rather than emptying it.
 */
package app.state

import fr.torrolix.ticket.common.model.origindestination.ODStation

object StationStore {
    val instance: StationStore get() = this
    var cache: HashMap<String, List<ODStation>> = hashMapOf()
        private set
    var stations: List<ODStation> = listOf()
    var selectedFrom: ODStation? = null
    var selectedTo: ODStation? = null
    fun clear() {
        stations = listOf()
        cache = hashMapOf()
        selectedFrom = null
        selectedTo = null
    }
}
