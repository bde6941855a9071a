/*
 * Turns cart actions into screen states. Each action type is split off with ofType, sent to its
 * repository call, and the reply is mapped to a CartState. Every call is wrapped so that
 * OnLoading(true) comes first and OnLoading(false) comes last, with failures mapped by
 * ErrorMapper. The three streams are merged, so the states of overlapping requests can interleave.
 * The repositories are filled through inject and must be set before transform runs.
 */
package app.cart

import app.api.AccountApi
import app.api.PaymentApi
import app.arch.BaseViewModel
import app.di.Injector
import api.ticket.isSuccessful
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.VerificationResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject
import timber.log.Timber

class CartViewModel : BaseViewModel<CartAction, CartState>() {

    override fun inject(component: Injector) {
        component.inject(this)
    }

    @Inject
    lateinit var userRepository: AccountApi

    @Inject
    lateinit var paymentRepository: PaymentApi

    override fun Observable<CartAction>.transform(): Observable<CartState> {
        val init = ofType(CartAction.CheckIfIsVerified::class.java)
            .checkVerifiedEffect()
        val sendEmail = ofType(CartAction.SendVerificationEmail::class.java)
            .sendEmailEffect()
        val orderVerify = ofType(CartAction.OrderVerify::class.java)
            .orderVerifyEffect()
        // Each request maps its own errors in addLoading; this onErrorReturn catches any other.
        return Observable.mergeArray(
            init,
            sendEmail,
            orderVerify
        ).onErrorReturn(ErrorMapper())
    }

    /**
     * flatMap lets several OrderVerify actions run at once, and their results may arrive out of
     * order.
     */
    private fun Observable<CartAction.OrderVerify>.orderVerifyEffect(): Observable<CartState> =
        flatMap { action ->
            verifyOrder(action)
        }

    private fun verifyOrder(action: CartAction.OrderVerify) =
        paymentRepository.verifyOrder(action.articles, action.vouchers).flatMap {
            mapOrderVerifyResponse(it)
        }.addLoading()


    /**
     * Emits OrderVerified only when the response carries data.
     */
    private fun mapOrderVerifyResponse(orderVerify: OrderVerifyResponse): Observable<CartState>? =
        orderVerify.data?.let { Observable.just(CartState.OrderVerified(it)) }


    private fun Observable<CartAction.SendVerificationEmail>.sendEmailEffect(): Observable<CartState> =
        flatMap { action ->
            requestVerificationEmail(action)
        }

    private fun requestVerificationEmail(action: CartAction.SendVerificationEmail) =
        userRepository.sendVerificationEmail().map {
            mapVerificationResponse(it)
        }.addLoading()

    /**
     * Only a response that passes isSuccessful counts as sent; anything else gives
     * VerificationFailed.
     */
    private fun mapVerificationResponse(it: VerificationResponse) =
        if (it.isSuccessful) {
            CartState.EmailSent
        } else CartState.VerificationFailed

    /**
     * An error becomes one error state, so OnLoading(false) follows failures too.
     */
    private fun Observable<CartState>.addLoading(): Observable<CartState> {
        // A successful getUser emits OnLoading(true), IsVerified, OnLoading(false); a failing one
        // emits OnLoading(true), GenericError(message), OnLoading(false), and the stream completes
        // normally.
        return this
            .onErrorReturn(ErrorMapper())
            .startWith(CartState.OnLoading(true))
            .concatWith(Observable.just(CartState.OnLoading(false)))
    }

    private fun Observable<CartAction.CheckIfIsVerified>.checkVerifiedEffect(): Observable<CartState> =
        flatMap { action ->
            checkIfIsVerified(action)
        }

    private fun checkIfIsVerified(action: CartAction.CheckIfIsVerified) =
        userRepository.getUser().map {
            mapUserVerification(it)
        }.addLoading()

    /**
     * The user counts as verified only if its parent has a non-null verifiedAt; a missing parent
     * or timestamp gives NotVerified.
     */
    private fun mapUserVerification(user: User): CartState {
        user.parent?.verifiedAt?.let {
            return CartState.IsVerified
        }
        return CartState.NotVerified
    }

    /**
     * Token-invalid errors become NetworkError, with a message built from the app context; any
     * other error becomes GenericError with its raw message, which may be null.
     */
    class ErrorMapper : Function<Throwable, CartState> {
        override fun apply(error: Throwable): CartState {
            Timber.d(error)
            return when {
                error.isTokenInvalidError() -> CartState.NetworkError(
                    error.getErrorMessage(
                        App.getContext()
                    )
                )
                else -> CartState.GenericError(error.message)
            }
        }
    }

}
