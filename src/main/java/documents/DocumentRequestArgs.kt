/*
 * Carries the one request argument of the navigation destination through a Bundle under the key
 * "request", which toBundle and fromBundle must both use.
 */
package documents

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import fr.torrolix.grandlac.ui.document.requests.Request

/**
 * Arguments of the new request destination, as Safe Args would generate them.
 */
class DocumentRequestArgs(val request: Request) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("request", request)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentRequestArgs {
            // Setting the class loader lets getParcelable build a Request, whose class the
            // bundle's default loader may not reach.
            bundle.classLoader = DocumentRequestArgs::class.java.classLoader
            // A missing key and a present-but-null value both end in IllegalArgumentException,
            // with different messages.
            require(bundle.containsKey("request")) { "Required argument \"request\" is missing and does not have an android:defaultValue" }
            val request = bundle.getParcelable<Parcelable>("request") as Request?
                ?: throw IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.")
            return DocumentRequestArgs(request)
        }
    }
}
