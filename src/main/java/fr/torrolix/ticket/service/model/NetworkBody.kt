/*
 * Holds a nullable NetworkItem list read from "networks", declared in the class body so
 * NetworkBody has a no-arg constructor.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.NetworkItem
import com.google.gson.annotations.SerializedName

class NetworkBody : ErrorBody() {
    @field:SerializedName("networks")
    var networks: List<NetworkItem>? = null
}
