package app.state

import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Passes any throwable to Timber.d, then returns a MessageState holding the text from
 * getErrorMessage.
 */
internal class ErrorMapper : Function<Throwable, SearchState> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): SearchState {
        Timber.e(throwable)
        val msg: String? = throwable.getErrorMessage(App.getContext())
        return SearchState.MessageState(
            msg
        )
    }
}
