/*
 * Carries one ExplanatoryPage between navigation destinations in a Bundle under the key "page",
 * stored as a Serializable and read back with a type check.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import fr.torrolix.grandlac.ui.information.ExplanatoryPage

/**
 * Arguments of navigation_explanatory_page (as Safe Args generates them): the page to explain.
 */
data class ExplanatoryPageArgs(val page: ExplanatoryPage) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("page", page) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExplanatoryPageArgs {
            // Setting the class loader before any read lets the bundle rebuild the ExplanatoryPage
            // with the app's classes when it unparcels.
            bundle.classLoader = ExplanatoryPageArgs::class.java.classLoader
            require(bundle.containsKey("page")) { "Required argument \"page\" is missing and does not have an android:defaultValue" }
            // A value that is present but of another type ends in the same non-null error as a
            // null value.
            val page = bundle.get("page") as? ExplanatoryPage
                ?: throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
            return ExplanatoryPageArgs(page)
        }
    }
}
