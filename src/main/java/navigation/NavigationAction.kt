package navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * An action with arguments, as Safe Args generates it: the action id and the arguments written by
 * toBundle, which are the arguments the NavController passes on.
 */
interface NavigationAction : NavDirections {
    fun toBundle(): Bundle

    override fun getArguments(): Bundle = toBundle()
}
