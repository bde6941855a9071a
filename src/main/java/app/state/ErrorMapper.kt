package app.state

import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import qh.g_2
import yn.a_2

/**
 * Passes any throwable to a_2.a.d, then returns a MessageState holding the text from
 * getErrorMessage.
 */
internal class ErrorMapper : g_2<Throwable, SearchState> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): SearchState {
        a_2.a.d(throwable)
        val msg: String? = getErrorMessage(throwable, App.getContext())
        return SearchState.MessageState(
            msg
        )
    }
}
