package navigation

import android.os.Bundle

/**
 * An action without arguments (Safe Args' ActionOnlyNavDirections).
 */
data class ActionOnlyDirections(private val actionId: Int) : NavigationDirections {
    override fun getActionId(): Int = actionId

    override fun toBundle(): Bundle = Bundle()
}
