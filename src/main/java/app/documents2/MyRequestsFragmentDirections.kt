/*
 * toNewRequest wraps a Request, and its action id plus a Bundle holding that Request under
 * "request" tell the NavController where to go and what to pass.
 */
package app.documents2

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.romeairportbus.R

/**
 * Navigation from My submissions, as Safe Args would generate it.
 */
class MyRequestsFragmentDirections private constructor() {

    class ToNewRequest(val request: Request) : NavDirections {
        override fun getActionId(): Int = R.id.to_new_request

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The receiving screen must read the same "request" key; putParcelable needs Request
            // to be Parcelable.
            result.putParcelable("request", request)
            return result
        }
    }

    companion object {
        fun toNewRequest(request: Request): ToNewRequest = ToNewRequest(request)
    }
}
