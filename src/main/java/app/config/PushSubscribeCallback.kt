/*
 * Turns the outcome of the push subscribe request into signals on the Maybe built by
 * registerToken, and records a successful subscription through PushHelper.
 */
package app.config

import android.text.TextUtils
import app.model.PushResponse
import fr.torrolix.grandlac.App
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushSubscribeCallback(
    private val emitter: io.reactivex.MaybeEmitter<PushResponse>, private val app: App?,
    private val email: String?
) : Callback<PushResponse> {
    override fun onResponse(call: Call<PushResponse>, response: Response<PushResponse>) {
        // A cancelled call ends the Maybe empty instead of with an error.
        if (call.isCanceled) {
            emitter.onComplete()
            return
        }
        val pushResponse = response.body()
        // Success needs a body whose own isSuccessful flag is true and a non-null app; any other
        // response, such as an HTTP error with no body, ends the Maybe empty.
        if (pushResponse != null && pushResponse.isSuccessful && app != null) {
            // State is written before onSuccess, so downstream code already sees alerts enabled.
            PushHelper.markShouldSubscribe()
            PushHelper.enableAlertSelection()
            PushHelper.saveFirstTokenFlag(app, true)
            // An empty mail leaves any earlier stored mail in place.
            if (!TextUtils.isEmpty(email)) {
                PushHelper.saveSubscribedMail(email)
                timber.log.Timber.d("ticket subscribed with email associated")
            } else {
                timber.log.Timber.d("ticket subscribed without email")
            }
            emitter.onSuccess(pushResponse)
        }
        emitter.onComplete()
    }

    override fun onFailure(call: Call<PushResponse>, t: Throwable) {
        if (call.isCanceled) {
            emitter.onComplete()
            return
        }
        timber.log.Timber.e(t)
        emitter.onError(t)
        emitter.onComplete()
    }
}
