/*
 * User account model that Gson fills from JSON keys, with parent and child profiles nested as more
 * User objects, passed between Android components as a Parcelable.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class User : UserInfo(), Parcelable {

    @SerializedName("userToken")
    var torrolixToken: String? = null
    @SerializedName("userId")
    var profileId: String? = null      // identifiant du profil utilisateur
    @SerializedName("userNetworkIds")
    var userNetworkIds: List<Int>? = null
    /**
     * Bound to the JSON key "userNetworksId", which differs from the "userNetworkIds" key above,
     * so the two lists are filled independently.
     */
    @SerializedName("userNetworksId")
    var userNetworksId: MutableList<Int?>? = null
    @SerializedName("userStatus")
    var userStatus: String? = null
    @SerializedName("profiles")
    var profiles: List<User>? = null
    @SerializedName("verifiedAt")
    var verifiedAt: String? = null     // date of user information verification
    @SerializedName("lastVerificationEmailSentAt")
    var lastVerificationEmailSentAt: String? = null     // last date of verification email sent to user
    @SerializedName("userPaymentId")
    var userPaymentId: String? = null     // identifiant de paiement
    @SerializedName("listOfNetwork")
    var listOfNetwork: String? = null     // liste des réseaux rattachés au compte
    @SerializedName("documents")
    var documents: List<Document>? = null
    @SerializedName("sessionCode")
    var sessionCode: Int? = null
    @SerializedName("isParent")
    var isParent: Boolean? = null
    @SerializedName("parent")
    var parent: User? = null

    /**
     * Writes only the marker int 1 and no property, so the parcel carries none of this user's
     * data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses the firstName and lastName inherited through UserInfo; a null lastName becomes empty,
     * so "Ana" with no last name gives "Ana " with a trailing space, while a null firstName prints
     * as "null".
     */
    val fullName: String
        get() = "$firstName ${lastName ?: ""}"

    /**
     * Lists profiles only by their count, but prints parent in full through its own toString.
     */
    override fun toString(): String {
        return ("User(torrolixToken=" + torrolixToken + ", profileId=" + profileId + ", userMail=" + userMail
                + ", userPaymentId=" + userPaymentId + ", listOfNetwork=" + listOfNetwork
                + ", userNetworksId=" + userNetworksId + ", userStatus=" + userStatus
                + ", isParent=" + isParent + ", documents=" + documents + ", parent=" + parent + ", profiles size =" + profiles?.size + ")")
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            val user = User()
            // Consumes the marker written by writeToParcel so the read position matches; the
            // returned User has every property at its default.
            parcel.readInt()
            return user
        }

        override fun newArray(i: Int): Array<User?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }

}
