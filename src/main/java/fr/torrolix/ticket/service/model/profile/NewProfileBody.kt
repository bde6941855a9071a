/*
 * Builds the profile creation payload by copying the given user's last name, first name, birth
 * date and phone number into the inherited BaseUser fields, next to the token, network id and
 * language.
 */
package fr.torrolix.ticket.service.model.profile

import com.google.gson.annotations.SerializedName
import fr.torrolix.ticket.common.model.BaseUser

class NewProfileBody(
    @SerializedName("userToken")
    val torrolixToken: String,
    @SerializedName("network_id")
    val networkId: String? = "",
    user: BaseUser,
    @SerializedName("lang")
    val lang : String
) : BaseUser() {

    init {
        super.lastName = user.lastName
        super.firstName = user.firstName
        super.birthDate = user.birthDate
        super.phoneNumber = user.phoneNumber
    }
}
