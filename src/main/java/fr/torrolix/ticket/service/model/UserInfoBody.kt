/*
 * Request body sending the profile fields inherited from UserInfo together with the userToken and
 * lang keys.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.model.UserInfo
import com.google.gson.annotations.SerializedName

class UserInfoBody(
        @SerializedName("userToken")
        var torrolixToken: String,

        @SerializedName("lang")
        var lang: String
) : UserInfo() {

    /**
     * Copies each profile field from an existing UserInfo, so one object carries the token, the
     * language and the whole profile.
     */
    constructor(torrolixToken: String, userInfo: UserInfo, lang: String) : this(torrolixToken, lang) {
        lastName = userInfo.lastName
        firstName = userInfo.firstName
        phoneNumber = userInfo.phoneNumber
        address = userInfo.address
        userMail = userInfo.userMail
        userPictureUrl = userInfo.userPictureUrl
        birthDate = userInfo.birthDate
    }
}
