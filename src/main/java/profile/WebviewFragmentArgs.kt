/*
 * Carries the url argument to and from a navigation Bundle under the key "url".
 */
package profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of navigation_webview (as Safe Args generates them): the address to open.
 */
data class WebviewFragmentArgs(val url: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("url", url) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebviewFragmentArgs {
            // The class loader is set on the bundle before it is read.
            bundle.classLoader = WebviewFragmentArgs::class.java.classLoader
            // A missing key and a null value are both rejected with IllegalArgumentException.
            require(bundle.containsKey("url")) { "Required argument \"url\" is missing and does not have an android:defaultValue" }
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            return WebviewFragmentArgs(url)
        }
    }
}
