package app.documents2

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of My submissions, as Safe Args would generate them: userId is optional.
 */
class RequestsArgs(val userId: String? = null) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userId", userId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestsArgs {
            bundle.classLoader = RequestsArgs::class.java.classLoader
            return RequestsArgs(if (bundle.containsKey("userId")) bundle.getString("userId") else null)
        }
    }
}
