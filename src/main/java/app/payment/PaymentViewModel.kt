/*
 * Turns a stream of payment actions into a stream of screen states. transform splits actions by
 * type. Card requests call getCards for the configured network with card and transfer methods.
 * Order requests call createOrder with the shared default order request. Each request runs on the
 * io scheduler, delivers on the main thread, turns its failure into a state, and is wrapped in
 * OnLoading(true) and OnLoading(false). paymentRepository is lateinit, so a request that runs
 * before inject has filled it throws.
 */
package app.payment

import api.ticket.isSuccessful
import app.api.PaymentApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.config.OrderConfigHolder
import app.di.Injector
import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.http.model.ErrorCode
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.service.model.OrderCreateResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class PaymentViewModel : BaseViewModel<PaymentAction, PaymentState>() {

    @Inject
    lateinit var paymentRepository: PaymentApi

    companion object {

        /**
         * Used by card loading. An ErrorBody whose code is guest-not-allowed or amount-limit maps
         * to its dedicated state. Any other ErrorBody code, and any other throwable, is wrapped in
         * Failure.
         */
        private fun mapError(error: Throwable): PaymentState {
            Timber.d(error)

            return if (error is ErrorBody) {
                when (error.code) {
                    ErrorCode.GUEST_ORDER_NOT_ALLOWED -> PaymentState.GuestOrderNotAllowed
                    ErrorCode.ORDER_AMOUNT_LIMIT_EXCEEDED -> PaymentState.OrderAmountLimitExceeded
                    else -> PaymentState.Failure(error)
                }
            } else {
                PaymentState.Failure(error)
            }
        }
    }

    /**
     * Last-resort mapper on the merged stream. It emits ShowError with the throwable's message,
     * which may be null. RxJava's onErrorReturn then completes the stream, so no later actions are
     * handled.
     */
    class ErrorMapper : io.reactivex.functions.Function<Throwable, PaymentState> {

        override fun apply(t: Throwable): PaymentState {
            return toErrorState(t)
        }

        private fun toErrorState(t: Throwable): PaymentState {
            return PaymentState.ShowError(t.message)
        }
    }

    override fun Observable<PaymentAction>.transform(): Observable<PaymentState> {
        // ofType filters by class, so each action reaches exactly one of the two branches.
        val getCardsAction = ofType(PaymentAction.GetCards::class.java)
        val createOrderAction = ofType(PaymentAction.CreateOrder::class.java)

        // flatMap inside each branch does not cancel earlier requests. Two quick CreateOrder
        // actions therefore both run, and their states may interleave.
        return Observable.mergeArray(loadCards(getCardsAction), createOrder(createOrderAction)).onErrorReturn(ErrorMapper())
    }

    private fun loadCards(actions: Observable<PaymentAction.GetCards>): Observable<PaymentState> {
        return actions
                .flatMap { fetchCards(it) }
    }

    /**
     * For one successful action the emitted sequence is OnLoading(true), CardsLoaded(cards),
     * OnLoading(false).
     */
    private fun fetchCards(getCards: PaymentAction.GetCards): Observable<PaymentState> {
        return paymentRepository.getCards(AppConfig.networkIdString, listOf(PaymentMethod.CARD.value, PaymentMethod.TRANSFER.value))
            // A failed card request falls back to an empty card list
            .onErrorReturnItem(emptyList())
            .flatMap { cards ->
                toCardsState(cards)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { mapError(it) }
            .addLoading()
    }

    private fun createOrder(actions: Observable<PaymentAction.CreateOrder>): Observable<PaymentState> {
        return actions.flatMap {
            placeOrder(it)
        }
    }

    /**
     * startWith emits true before the inner request is subscribed. concatWith emits false only
     * after the inner stream completes. The onErrorReturn placed before this call turns errors
     * into completion, so false is still emitted after a failure.
     */
    private fun Observable<PaymentState>.addLoading(): Observable<PaymentState> =
        startWith(PaymentState.OnLoading(true))
            .concatWith(Observable.just(PaymentState.OnLoading(false)))

    /**
     * The action carries no data, so every order is built from
     * OrderConfigHolder.defaultOrderRequest.
     */
    private fun placeOrder(action: PaymentAction.CreateOrder): Observable<PaymentState> {
        return paymentRepository.createOrder(OrderConfigHolder.defaultOrderRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                toOrderState(it)
            }
            .onErrorReturn { createOrderError(it) }
            .addLoading()
    }

    /**
     * Recognises the same two codes as mapError. Every other error, including non-ErrorBody
     * throwables, becomes ShowError with the localized generic message rather than Failure.
     */
    private fun createOrderError(error: Throwable): PaymentState {
        Timber.d(error)
        when ((error as? ErrorBody)?.code) {
            ErrorCode.GUEST_ORDER_NOT_ALLOWED -> return PaymentState.GuestOrderNotAllowed
            ErrorCode.ORDER_AMOUNT_LIMIT_EXCEEDED -> return PaymentState.OrderAmountLimitExceeded
            else -> {}
        }
        return PaymentState.ShowError("Error L106: ${App.appContext.getString(R.string.common_alert_generic_error)}")
    }

    /**
     * An unsuccessful response gives ShowError. A successful response with no data or no url gives
     * Empty. A successful response with a url gives Redirect to it.
     */
    private fun toOrderState(placeOrderResponse: OrderCreateResponse): Observable<PaymentState> {
        return if (!placeOrderResponse.isSuccessful) {
            Observable.just(PaymentState.ShowError("Error L24: ${App.appContext.getString(R.string.common_alert_generic_error)}"))
        } else {
            if (placeOrderResponse.data?.url == null) {
                Observable.just(PaymentState.Empty())
            } else {
                placeOrderResponse.data?.url?.let {
                    Observable.just(PaymentState.Redirect(it))
                } ?: Observable.just(PaymentState.ShowError("Error L120: ${App.appContext.getString(R.string.common_alert_generic_error)}"))
            }
        }
    }

    private fun toCardsState(cards: List<Card>): Observable<PaymentState> {
        return Observable.just(PaymentState.CardsLoaded(cards))
    }

    /**
     * Passes this instance to the DI component for field injection, which fills paymentRepository.
     */
    override fun inject(component: Injector) {
        component.inject(this)
    }
}
