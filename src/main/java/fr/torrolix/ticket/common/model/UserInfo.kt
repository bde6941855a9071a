/*
 * Adds an address and picture URL to the base user fields.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName

open class UserInfo : BaseUser() {

    @SerializedName("address")
    var address: UserAddress? = null

    @SerializedName("userPictureUrl")
    var userPictureUrl: String? = null

}
