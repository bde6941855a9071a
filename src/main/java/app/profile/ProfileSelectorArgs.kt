/*
 * Packs the session token and the profiles to choose from into a Bundle and back; reading requires
 * both keys with non-null values and fails with IllegalArgumentException otherwise.
 */
package app.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import fr.torrolix.ticket.common.model.User

/**
 * Arguments of navigation_profiles_selector (as Safe Args generates them).
 */
data class ProfileSelectorArgs(val token: String, val profiles: Array<User>) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("token", token)
        putParcelableArray("profiles", profiles)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileSelectorArgs {
            // The class loader must be set before any read so the User parcelables can be rebuilt.
            bundle.classLoader = ProfileSelectorArgs::class.java.classLoader
            require(bundle.containsKey("token")) { "Required argument \"token\" is missing and does not have an android:defaultValue" }
            val token = requireNotNull(bundle.getString("token")) { "Argument \"token\" is marked as non-null but was passed a null value." }
            require(bundle.containsKey("profiles")) { "Required argument \"profiles\" is missing and does not have an android:defaultValue" }
            // getParcelableArray returns a Parcelable array, so each entry is cast back to User;
            // an entry of another type throws ClassCastException rather than the argument errors
            // above.
            val profiles = requireNotNull(bundle.getParcelableArray("profiles")) { "Argument \"profiles\" is marked as non-null but was passed a null value." }
                .map { it as User }.toTypedArray()
            return ProfileSelectorArgs(token, profiles)
        }
    }
}
