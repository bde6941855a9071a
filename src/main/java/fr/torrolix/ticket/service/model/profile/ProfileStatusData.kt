/*
 * Carries the profile infos read from the "status" key alongside the inherited error fields,
 * starting as an empty list.
 */
package fr.torrolix.ticket.service.model.profile

import com.google.gson.annotations.SerializedName
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.ProfileInfo

class ProfileStatusData : ErrorBody() {
    @SerializedName("status")
    var infos = emptyList<ProfileInfo>()
}
