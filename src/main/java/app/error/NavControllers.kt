package app.error

import android.content.Context
import androidx.navigation.NavController

/**
 * The context NavController was created with; navigation 2.3.5 keeps its getter package-private.
 */
internal fun NavController.getContext(): Context {
    val getter = NavController::class.java.getDeclaredMethod("getContext")
    getter.isAccessible = true
    return getter.invoke(this) as Context
}
