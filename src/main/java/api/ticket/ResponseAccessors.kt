package api.ticket

import app.helpers.getErrorBody
import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.service.model.ValidationBody
import fr.torrolix.ticket.service.model.WalletResponseBody
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Property-style reads of the response models' getters, and the error Singles built from a failed
 * body, as TicketRepository writes them.
 */
val BaseResponse<*>.isSuccessful: Boolean get() = isSuccessful()
val ErrorBody.isSuccessful: Boolean get() = isSuccessful()

val WalletResponseBody.inUseTicket get() = getInUseTicket()
val WalletResponseBody.toUseTicket get() = getToUseTicket()
val WalletResponseBody.deletedTickets get() = getDeletedTickets()

val ValidationBody.validation get() = getValidation()
val ValidationBody.inUseTicket get() = getInUseTicket()
val ValidationBody.toUseTicket get() = getToUseTicket()

/** Code and message are lifted from the nested error, as getErrorBody does. */
fun ErrorBody.toErrorBody(): ErrorBody = getErrorBody(this)

fun <T> ErrorBody.toSingleError(): Single<T> = Single.error(toErrorBody())

fun ErrorBody.toCompletableError(): Completable = Completable.error(toErrorBody())
