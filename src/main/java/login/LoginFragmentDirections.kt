/*
 * Builds the login screen's one navigation action, which goes to account selection. The session
 * token and the candidate profiles are packed into the Bundle that the NavController passes to
 * that destination.
 */
package login

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User

/**
 * Navigation actions from the login screen (as Safe Args generates them).
 */
class LoginFragmentDirections private constructor() {

    data class ActionNavigationLoginToNavigationAccountSelection(
        val token: String,
        val profiles: Array<User>
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigation_login_to_navigation_account_selection

        override fun getArguments(): Bundle = Bundle().apply {
            putString("token", token)
            // The profiles are stored as a Parcelable array under "profiles", which requires User
            // to be Parcelable.
            putParcelableArray("profiles", profiles)
        }
    }

    companion object {
        fun actionNavigationLoginToNavigationAccountSelection(token: String, profiles: Array<User>): NavDirections =
            ActionNavigationLoginToNavigationAccountSelection(token, profiles)
    }
}
