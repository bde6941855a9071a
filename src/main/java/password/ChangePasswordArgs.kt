package password

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of navigation_change_password (as Safe Args generates them): the login email, may be null.
 */
data class ChangePasswordArgs(val email: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("email", email) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangePasswordArgs {
            bundle.classLoader = ChangePasswordArgs::class.java.classLoader
            return ChangePasswordArgs(if (bundle.containsKey("email")) bundle.getString("email") else null)
        }
    }
}
