/*
 * Holds server URLs for one of two setups, a ticket app tied to a network or a universal app tied
 * to a client.
 */
package fr.torrolix.ticket.common.model

class TorrolixNetworkConfiguration(val url: String, val networkId: String?, val appType: AppType,
                                 val client: String?, val urlClient: String?, val urlUpkeep: String) {
    /**
     * The ticket setup requires networkId and leaves client null.
     */
    constructor(url: String, networkId: String, urlClient: String?, urlUpkeep: String) : this(url, networkId, AppType.TICKET, null, urlClient, urlUpkeep)
    /**
     * The universal setup leaves networkId and urlClient null.
     */
    constructor(url: String, client: String, urlUpkeep: String) : this(url, null, AppType.UNIVERSAL, client, null, urlUpkeep)
}
