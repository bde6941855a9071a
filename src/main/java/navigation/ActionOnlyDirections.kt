package navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * An action without arguments (Safe Args' ActionOnlyNavDirections).
 */
data class ActionOnlyDirections(private val actionId: Int) : NavDirections {
    override fun getActionId(): Int = actionId

    override fun getArguments(): Bundle = Bundle()
}
